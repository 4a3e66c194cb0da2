package ZalveTo.ACLClass;

import java.util.EventListener;

/**
 * Implemented by contracts and scenarios. getListenerId tells instances of the same class apart.
 */
public interface ACLEventListener extends EventListener
{
	//to keep track of the instances of the same class in a list (scenario or contract)
	public long getListenerId();
	
	public void notifyOfACLEvent(ACLEventType eventType);
	
	public void registerForACLEvents();
	
	public ACLEventListenertype getACLEventListenerType();
	
	
	public String getListenerName();

}
