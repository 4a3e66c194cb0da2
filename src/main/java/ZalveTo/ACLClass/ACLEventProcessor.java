package ZalveTo.ACLClass;

import java.util.List;
import java.util.Set;

/*
 *   - should be implemented by the task based entities, to do something
 * 	 - the parent event process is responsible for the timing. for instance teh total number of iteration that a task has to be run in a "for loop". 
 *   - the constituent event processes are responsible for handling the respective events and report back to the parent event processor.
 *   - how many times and which iteration the constituents have to be run are to be managed by the parent event processor (based on which step (a sub-task) they are in.
 *   - as such an event processor that has more than one constituent event processors needs to do the following:
 *   		- springs into action based on the "processsubTask" method call        
 *   		- follows on what needs to be child event processor needs to be used in what step of the task
 *   		- ...
 */
public interface ACLEventProcessor
{
	/**
	 * Lifecycle of a processor. ACLEventExpression treats PASSED and FAILED as final.
	 */
	public enum EventProcessorState
	{
		CREATED, // the constructor has created it, no more.
		SET,	// it has been set with all the inner event processor (this actually does nothing in some cases)
		PASSED, // done my job
		FAILED,
		/**
		 * ACLEventExpression never sets this; its skip() yields PASSED.
		 */
		SKIPPED
	}
		

	public void setUpToAcceptEvents();
	
	/**
	 * Calling this may evaluate pending conditions and move the state to PASSED.
	 */
	public EventProcessorState getEventProcesorState();
	
	public void processEvent(ACLEventType event);
	
	public List<ACLEventProcessor> getConstituentsEventProcessors();
	
	public ACLEventProcessor getParentEventProcessor();
	
	/**
	 * ACLEventExpression propagates failure to its parent before failing itself.
	 */
	public void setProcessorStatusToFail();
	
	public void skip();
	
	public List<String> getExpectedEvents();
	public Set<String> getForbiddenEvents();

}
