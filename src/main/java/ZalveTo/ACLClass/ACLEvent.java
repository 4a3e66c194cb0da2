package ZalveTo.ACLClass;

import java.util.EventObject;
import java.util.concurrent.atomic.AtomicBoolean;

public class ACLEvent extends EventObject  implements ACLEventType
{	
	private static final long serialVersionUID = -4748505076251003431L;
	
	/**
	 * This counter is shared by all events. It is incremented before use, so the first event gets
	 * id 1.
	 */
	private static Integer TOTAL_NUMBER_OF_EVENTS = 0;
	
	private final Long timeStamp;
	private final String eventName;
	private final Integer eventId;
	
	// we need each "READ_ONLY" events to have only a single instance in the scenarios.
	// for example the PresenceEvent should have only one instance, 
	//i.e., hashCode should return the same integer and equals method should return true if any two instance are compared
	private boolean isUniquelyObservable = false;
	
	private AtomicBoolean hasBeenObserved = new AtomicBoolean(false);
	
	public ACLEvent(Object eventsource, String eventname, long eventCreationTime)
	{
		super(eventsource);
		this.eventName = eventname;
		this.timeStamp = eventCreationTime;
		this.eventId = ++TOTAL_NUMBER_OF_EVENTS;
	}	
	
	/**
	 * The copy keeps the source's id and uniqueness flag, but its observed flag starts false.
	 */
	public ACLEvent(ACLEventType aclEvent)
	{
		super(aclEvent.getSource());
		this.eventName = aclEvent.getEventName();
		this.timeStamp = aclEvent.getTimeStamp();
		this.eventId = aclEvent.geteventId();
		this.isUniquelyObservable = aclEvent.isUnqiuelyObservable();
	}
	
	@Override
	public final long getTimeStamp()
	{
		return timeStamp;
	}
	
	@Override
	public String getEventName()
	{
		return eventName;
		
	}
	
	@Override
	public Integer geteventId()
	{
		return eventId;
	}

	@Override
	public Object getSource()
	{
		return super.getSource();
	}
	
	@Override
	public String toString()
	{
		return getEventName();
	}

	@Override
	public boolean hasParameter() {
		return false;
	}	 
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only the name is hashed. Two events with the same name hash and compare equal whatever
		// their source, id or time.
		result = prime * result + ((eventName == null) ? 0 : eventName.hashCode());
		
		return result;
		
	}
		
	@Override
	public boolean equals(Object aclEvent)
	{
		if (this == aclEvent)	
			return true;
		
		if (aclEvent == null)
			return false;
		
		if (!(aclEvent instanceof ACLEvent))
			return false;

		ACLEvent other = (ACLEvent)aclEvent;
		if (eventName == null)
		{
			if (other.eventName != null)
				return false;
		}
		else if (!eventName.equals(other.eventName))
		{
			return false;
		}
		return true;
	}
	
		
	protected void setUniquelyObservable(boolean isUniquelyObserved)
	{
		this.isUniquelyObservable = isUniquelyObserved;
	}
	
	@Override
	public boolean isUnqiuelyObservable()
	{
		return isUniquelyObservable;
	}
	
	@Override
	public boolean hasBeenObseved()
	{
		return hasBeenObserved.get();
	}

	//marks the current event as being being observed
	@Override
	public void Observe()
	{
		// Marking is one-way and repeatable, and once set the flag never returns to false here.
		hasBeenObserved.compareAndSet(false, true);
	}
	
	
	
	/**
	 * if it can be observed or not
	 * for events that are not uniquely observable, set it to true always
	 * otherwise let the normal code flow
	 * 
	 * the decision making is done at the instance level
	 */
	@Override
	public boolean canBeObserved()
	{
		// Events that are not uniquely observable always pass. Uniquely observable ones pass only
		// until Observe has been called.
		if(!isUniquelyObservable)
			return true;
		
		else if(hasBeenObseved())
			return false;
		
		else
			return true;
	}
	

	
		
}
