/*
 * Immutable description of an event to watch for: its name, how many occurrences are expected, and
 * whether more than that count is acceptable. The shorter constructors fill in defaults.
 */
package ZalveTo.classtrn;

public class EventToObserve
{
	private final String eventToObserve ;
	private final Integer eventOccuranceCount;
	private final Boolean overflowAllowed;
	
	public EventToObserve(String eventToObserve, Integer eventOccuranceCount, Boolean overflowAllowed)
	{
		super();
		this.eventToObserve = eventToObserve;
		this.eventOccuranceCount = eventOccuranceCount;
		this.overflowAllowed = overflowAllowed;
	}
	
	/**
	 * Overflow defaults to false, so only the exact count is expected.
	 */
	public EventToObserve(String eventToObserve, Integer eventOccuranceCount)
	{
		super();
		this.eventToObserve = eventToObserve;
		this.eventOccuranceCount = eventOccuranceCount;
		this.overflowAllowed = false;
	}
	
	/**
	 * Defaults to exactly one expected occurrence, with overflow not allowed.
	 */
	public EventToObserve(String eventToObserve)
	{
		super();
		this.eventToObserve = eventToObserve;
		this.eventOccuranceCount = 1;
		this.overflowAllowed = false;
	}

	public Boolean getOverflowAllowed()
	{
		return overflowAllowed;
	}

	public String getEventToObserve()
	{
		return eventToObserve;
	}

	public Integer getEventOccuranceCount()
	{
		return eventOccuranceCount;
	}
}
