/*
 * Runs scenario runnables on one shared cached thread pool owned by a lazily created singleton.
 */
package ZalveTo.classtrn;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ScenarioThreadFactory {


	
	private static volatile ScenarioThreadFactory _instance=null;
	private ExecutorService executorService;
	private ScenarioThreadFactory()
	{
		executorService= Executors.newCachedThreadPool();
	}
	
	public static ScenarioThreadFactory getInstance()
	{
		// Double-checked creation relies on the volatile field. The lock is the BlackBoard class
		// object, which it shares with any code synchronizing on that class.
		if(_instance==null)
		{
			synchronized (BlackBoard.class) {
				if(_instance==null){
					_instance= new ScenarioThreadFactory();
				}
				
			}
			
		}
		return _instance;
	}
	
	public Future<?> runScenarioThread(final Runnable scenarioInstance){
		
		return executorService.submit(scenarioInstance);

		
		
	}
   
	public void shutDownAndWaitForScenarioThreadCompletion() {
		
	    // After shutdown the pool takes no new work, and because the singleton is kept, later
	    // submissions are rejected. The wait that follows is effectively unbounded.
	    this.executorService.shutdown();
	    try {
	    	this.executorService.awaitTermination(Long.MAX_VALUE,
	              TimeUnit.NANOSECONDS);
	   } catch (final InterruptedException e) {
		   System.out.println("Some exception occured while trying to shut down the scenario thread factory: "+e.getMessage());
	      e.printStackTrace();
	   }

		
	}

}
