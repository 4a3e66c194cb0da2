package ZalveTo.ACLClass;

public interface ACLEventType
{
	/**
	 * A uniquely observable event stops being observable once Observe has been called.
	 */
	public boolean isUnqiuelyObservable();
	public abstract boolean hasParameter();
	public String getEventName(); 
	public Object getSource();
	public abstract long getTimeStamp();
	public abstract Integer geteventId();
	/**
	 * ACLEvent defines equality and hashing by event name only.
	 */
	public abstract boolean equals(Object obj);
	public abstract int hashCode();
	public abstract String toString();
	
	
	
	/**
	 * this is  used in to determine whether there are any uniquely observable event/job that has been completed 
	 */
	public boolean hasBeenObseved();
	
	/*
	 * mark the fact that the current role is observed
	 */
	public void Observe(); 
	
	/**
	 * if it can be observed or not
	 * for events that are not uniquely observable, set it to true always
	 * otherwise let the normal code flow
	 */
	public boolean canBeObserved();
	
	
	
}
