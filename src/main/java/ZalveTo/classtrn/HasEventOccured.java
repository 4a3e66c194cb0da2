/*
 * Counts reported event occurrences atomically and compares the total with a required count. With
 * overflow allowed, any count at or above the requirement passes; otherwise only an exact match
 * does. For example, with 2 required and 3 reported, the result is true with overflow and false
 * without.
 */
package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLEventType;

import java.util.concurrent.atomic.AtomicInteger;

public class HasEventOccured
{
	private final Integer requiredEventCount;

	public HasEventOccured(Integer reequiredEventCount, Boolean overflowAllowed)
	{
		super();
		this.requiredEventCount = reequiredEventCount;
		this.overFlowAllowed = overflowAllowed;
	}

	private AtomicInteger actualEventCount = new AtomicInteger(0);
	/**
	 * This initializer runs before the constructor body, so the constructor's argument is the
	 * value that stays.
	 */
	private Boolean overFlowAllowed = false;

	public Integer getRequiredEventCount()
	{
		return requiredEventCount;
	}

	/**
	 * 
	 * @return true if the number of reported occurrences matches the required count
	 *         (or reaches it, when overflow is allowed)
	 * 
	 */
	public Boolean checkIfEventOccured()
	{
		return compareAndReturnResult();
	}

	private Boolean compareAndReturnResult()
	{
		if (this.overFlowAllowed)
		{
			if (actualEventCount.intValue() >= requiredEventCount.intValue())
			{
				return true;
			}
			return false;

		} else
		{
			if (actualEventCount.intValue() == requiredEventCount.intValue())
			{
				return true;
			}
			return false;
		}
	}

	public void reportEventOccurance(ACLEventType event)
	{
		System.out.println("Event occurrance reported: " + event.getEventName());
		// AtomicInteger keeps concurrent reports from losing increments.
		actualEventCount.incrementAndGet();
		event.Observe();
	}

}
