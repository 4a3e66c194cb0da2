package ZalveTo.classtrn;

public class Clock implements Runnable
{
	private static final int NumberOfWeeks = 60;
	public int WeekNumber = 1;
	public boolean done = false;
	/**
	 * Start the clock; it runs on the calling thread
	 */
	public void start ()
	{
		Thread timer = new Thread();
		timer.setName("ClockThread");
		timer.setPriority(Thread.MAX_PRIORITY);
		// run is invoked directly, so start blocks the caller until the clock finishes.
		run();
	}
	//End start

	/**
	 * Advance the week number every second until the last week is passed
	 */
	@Override
	public synchronized void run()
	{
		try
		{
			System.out.println("Clock Started");
			while (!done)
			{
				// WeekNumber starts at 1 and done is set once it reaches 61. That takes 60 waits
				// of about one second each.
				wait(1000);
				WeekNumber++;
				if(WeekNumber> NumberOfWeeks)
					done = true;
			}
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		System.out.println("Clock Terminated");
	}	//End run

	public int getWeekNumber()
	{
		return WeekNumber;
	}
	
	public boolean isDone() {
		return done;
	}

}
