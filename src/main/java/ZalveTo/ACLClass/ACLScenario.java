/*
 * Runs one instance of a scenario. It is built from a triggering event, collects the events
 * announced to it, filters them by parameter values and feeds the accepted ones to its ordered
 * list of tasks. It stops when every task has passed, when one has failed, or when notifications
 * have shut down with nothing left to handle. Subclasses supply the tasks, the expected trigger
 * name and the parameter map. Notification only enqueues into recievedEvents; run() drains both
 * queues, activates tasks in order and settles scenarioState, which stays CREATED until a final
 * result is reached.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.BlackBoard;
import ZalveTo.classtrn.Constants;
import ZalveTo.classtrn.LogManager;
import ZalveTo.classtrn.PrintToScreen;
import ZalveTo.classtrn.ScenarioParameter;
import ZalveTo.classtrn.WrongTriggerException;

import Scenario.Utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ACLScenario implements Runnable, ACLEventListener, ACLEventProcessor {

	/**
	 * Each instance takes the next value of the shared counter, so ids differ between all
	 * scenarios in the process; equals and hashCode rely on this.
	 */
	protected final long scenarioID=NEXT_ID.getAndIncrement(); //immutable
	protected static AtomicLong NEXT_ID = new AtomicLong(0);
	protected String terminateEvent="";
	protected ACLContract ownerContract;
	protected ACLEventType triggeringEvent;
	/**
	 * Written by notifyOfACLEvent and read by run(); the concurrent queue lets both sides use it
	 * without extra locking.
	 */
	protected Queue<ACLEventType> recievedEvents;
	/**
	 * Holds events that passed the parameter filter and are waiting to be dispatched to the tasks.
	 */
	protected Queue<ACLEventType> acceptedEvents;
	/**
	 * Stays CREATED while the scenario is running; run() keeps looping only while it is CREATED.
	 */
	protected EventProcessorState scenarioState;
	protected List<ACLEventProcessor>scenarioTaskList;
	/**
	 * Maps an event name to the parameters expected for it, in the same positions as the event's
	 * value list; it is created only when the scenario has parameterized events.
	 */
	protected Map<String,List<ScenarioParameter>> parameterMap;
	
	/**
	 * initialize here the tasks associated with this scenario.
	 */
	protected abstract  void initializeTasksForScenario();
	
	/**
	 * Check here if the scenario's events are parameterized or not
	 * @return
	 */
	protected abstract Boolean scenarioHasParameterizedEvents();
	/**
	 * Returns the expected scenario parameters for each event name.
	 */
	protected abstract Map<String,List<ScenarioParameter>> getParameterMap();
	/**
	 *  Initialize the expected triggering event name for this Scenario by derived class!
	 */
	protected abstract String getExpectedTriggeringEventName();
	
	protected abstract void initializeParameterMap();
	
	/**
	 * A wrong trigger name is only reported, and construction goes on. Order matters: the
	 * parameter map must be initialized before it is filled from the trigger, and the tasks must
	 * exist before the first one is set up.
	 */
	protected ACLScenario(ACLContract ownerContract,ACLEventType trigger) {
		// check for the right trigger
		if(!trigger.getEventName().equalsIgnoreCase(getExpectedTriggeringEventName()))
		{
			PrintToScreen.printToScreen("trigger expected"+getExpectedTriggeringEventName()+" but recieved: "+trigger.getEventName());
			LogManager.getInstance().error(ownerContract,"trigger expected"+getExpectedTriggeringEventName()+" but recieved: "+trigger.getEventName());
		}
		this.ownerContract=ownerContract;
		triggeringEvent=trigger;
		recievedEvents = new ConcurrentLinkedQueue<ACLEventType>();
		acceptedEvents= new ConcurrentLinkedQueue<ACLEventType>();
		scenarioState=EventProcessorState.CREATED;
		if(scenarioHasParameterizedEvents()){
		parameterMap = new ConcurrentHashMap<String, List<ScenarioParameter>>();
		initializeParameterMap();
		try {
			// A parameter-count mismatch in the trigger marks the scenario FAILED instead of
			// aborting construction.
			populateParameterMapFromEvent(trigger);
		} catch (WrongTriggerException e) {
			PrintToScreen.printToScreen(e.getMessage());
			e.printStackTrace();
			setProcessorStatusToFail();
		}
		}
		initializeTasksForScenario();
		// Only the first task is activated here; run() activates each later task once the one
		// before it has PASSED.
		if(!this.getConstituentsEventProcessors().isEmpty())
		{
			getConstituentsEventProcessors().get(0).setUpToAcceptEvents();
		}
	}
	
	public String getTerminateEvent() {
		return terminateEvent;
	}

	public void setTerminateEvent(String terminateEvent) {
		this.terminateEvent = terminateEvent;
	}
	
	public ACLContract getOwnerContract() {
		return ownerContract;
	}
	private void setOwnerContract(ACLContract ownerContract) {
		this.ownerContract = ownerContract;
	}

	public ACLEventType getTriggeringEvent() {
		return triggeringEvent;
	}
	public void setTriggeringEvent(ACLEvent triggeringEvent) {
		this.triggeringEvent = triggeringEvent;
	}


	@Override
	public List<ACLEventProcessor> getConstituentsEventProcessors() {
		// Created on first use, so the list exists whenever a subclass adds tasks in
		// initializeTasksForScenario.
		if (scenarioTaskList==null)
			scenarioTaskList= new ArrayList<>();
		return scenarioTaskList;
	}

	@Override
	public ACLEventListenertype getACLEventListenerType() {
		return ACLEventListenertype.ACLSCENARIO;
	}
	@Override
	public void notifyOfACLEvent(ACLEventType event) {
		// Only enqueues; filtering and dispatch happen later in run().
		recievedEvents.add(event);
		
	}

	@Override
	public void setUpToAcceptEvents() {
		
	}
	
	@Override
	public void processEvent(ACLEventType event) {
		
	}

	@Override
	public ACLEventProcessor getParentEventProcessor() {
		return null;// Top level scenario has no parent.
	}


	@Override
	public void registerForACLEvents() {
		// Register to accept the events.
		for (String event:getExpectedEvents()) {
			// Each expected event name is registered separately, so this scenario is notified for
			// every one of them.
			BlackBoard.registerForACLEventNotification(event,this);
		}
	}
	@Override
	public void skip() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ownerContract == null) ? 0 : ownerContract.hashCode());
		// Folds the 64-bit id into 32 bits by XORing its high and low halves; together with
		// ownerContract this mirrors the fields compared in equals.
		result = prime * result + (int) (scenarioID ^ (scenarioID >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ACLScenario))
			return false;
		ACLScenario other = (ACLScenario) obj;
		if (ownerContract == null) {
			if (other.ownerContract != null)
				return false;
		} else if (!ownerContract.equals(other.ownerContract))
			return false;
		if (scenarioID != other.scenarioID)
			return false;
		return true;
	}
	
	public long getId() {
		return scenarioID;
	}

	
	@Override
	public Set<String> getForbiddenEvents() {
		return null;
	}
	@Override
	public EventProcessorState getEventProcesorState() {
		// The state is recomputed from the tasks only while it is still CREATED; once PASSED or
		// FAILED it is final.
		if(!scenarioState.equals(EventProcessorState.CREATED))
		{
			return scenarioState;
		}
		// allMatch is true for an empty task list, so a scenario without tasks passes on its first
		// check.
		if(getConstituentsEventProcessors().stream().allMatch(task->task.getEventProcesorState().equals(EventProcessorState.PASSED)))
		{
			scenarioState=EventProcessorState.PASSED;
			System.out.println("Scenario "+getListenerName() +" InstanceId: "+ getListenerId() +" is successful!");
		}
		// Passing takes precedence: a failed task fails the scenario only if not every task has
		// passed.
		if(!scenarioState.equals(EventProcessorState.PASSED)&&getConstituentsEventProcessors().stream().anyMatch(task->task.getEventProcesorState().equals(EventProcessorState.FAILED)))
		{
			System.out.println("Setting the scenario state to fail because some of the constituents are in failed state");
			scenarioState=EventProcessorState.FAILED;
		}
		return scenarioState;
	}
	/**
	 * A scenario without parameterized events accepts every event.
	 */
	protected Boolean checkParameterAndAcceptEvent(ACLEventType event) {
		if(scenarioHasParameterizedEvents())
		{
			return doParametersMatch(event);
		}
		return true;
	}
	
	private Boolean doParametersMatch(ACLEventType event)
	{
		// Perform parameter matching here.
			String eventName=event.getEventName();
			// Events whose name is absent from the parameter map are accepted unchecked; listed
			// events are accepted only if they carry parameters whose values match the expected
			// ones by position.
			if(this.getParameterMap().containsKey(eventName))
			{
				List<ScenarioParameter> scenarioParametersForTheEventFromMap =this.getParameterMap().get(eventName);
				List<Object> expectedParameterValues = new ArrayList<>();
				// Expected values are read fresh on each call, so they reflect what
				// populateParameterMapFromEvent copied from the trigger.
				scenarioParametersForTheEventFromMap.forEach(scenarioParameter->expectedParameterValues.add(scenarioParameter.getParameterValue()));
				
				if (event.hasParameter() )
				{
					List<Object> actualParameterValues = ((ParameterizedACLEvent) event).getParameterValue();
					if(actualParameterValues==null||actualParameterValues.isEmpty())
					{
						// A null or empty value list is only reported here; the comparison below
						// then yields false through its caught exception whenever any value is
						// expected.
						PrintToScreen.printToScreen("Scenario: "+this.getListenerName()+" instanceid: "+this.getListenerId()+" could not resolve the parameter value for event: "+event.getEventName());
					}
					Boolean result = areParameterValuesTruelyEqual(actualParameterValues,expectedParameterValues);
					if(!result) PrintToScreen.printErrorToScreen("Expected ParameterValues: "+expectedParameterValues.toString()+" actual ParameterValue: "+actualParameterValues+" for event: "+eventName);
					return result;
				}
				else return false;
			}
			else return true;
		
	}
	
	/**
	 * Compares position by position up to the length of the expected list, so extra actual values
	 * are ignored. An expected entry that is itself a List allows any of its elements: expected
	 * ["a", [1, 2]] against actual ["a", 2] gives true, and against ["a", 3] gives false. A
	 * shorter actual list or a null expected entry throws, and the exception is turned into false.
	 */
	private Boolean areParameterValuesTruelyEqual(List<Object> actualParameters, List<Object> expectedParameters) {
		try 
		{
			for(int i=0; i<expectedParameters.size(); i++)
			{
				Object expectedParameter=expectedParameters.get(i);
				Object actualParameter = actualParameters.get(i);
				if(expectedParameter instanceof List)
				{
					if(!((List<?>)expectedParameter).contains(actualParameter)) return false;
				}
				else if(!expectedParameter.equals(actualParameter))
				{
					return false;
				}
			}
				
		}
		catch (Exception e) 
		{
			PrintToScreen.printErrorToScreen("Exception occured while checking parameter equivalency: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Copies the trigger's parameter values, by position, into the ScenarioParameter entries
	 * registered for the trigger's name, so that later events are compared with the trigger's own
	 * values. A trigger without parameters leaves the map as initialized.
	 */
	protected void populateParameterMapFromEvent(ACLEventType event) throws WrongTriggerException
	{
		List<Object> triggerEventParameterValues = null;
		String eventName=event.getEventName();
		if (event.hasParameter()) {
			triggerEventParameterValues = ((ParameterizedACLEvent) event).getParameterValue();// There could be multiple parameters.
			List<ScenarioParameter> scenarioParametersForTheEventFromMap =this.getParameterMap().get(eventName);
			// Counts must match exactly. For example, two expected parameters and a trigger
			// carrying one value throw, and the constructor turns that into a FAILED scenario.
			if(triggerEventParameterValues.size()!=scenarioParametersForTheEventFromMap.size())
			{
				throw new WrongTriggerException(getListenerName(), "Mismatch in the expected and actual number of parameters for the triggering event");
			}
			for ( int i=0; i<scenarioParametersForTheEventFromMap.size(); i++) {
				Object parametervalueFromFiredEvent = triggerEventParameterValues.get(i);
				scenarioParametersForTheEventFromMap.get(i).setValue(parametervalueFromFiredEvent);
			}
			
		}
	}
	
	// Sets the scenario Status precisely.
	@Override
	public void setProcessorStatusToFail() {
		System.out.println("Setting the scenario state to fail: in ACL scenario class");
		scenarioState=EventProcessorState.FAILED;
	}
	@Override
	public long getListenerId() {
		return scenarioID;
	}
	
	@Override
	public void run() {
		// Each pass moves at most one received event through the filter, then drains all accepted
		// events, then checks for the end and sleeps. The loop ends once scenarioState leaves
		// CREATED.
		do
		{
			// THIS LOOP IS TO POPULATE THE accepted events queue based :ON DIFFERENT FILTERS (eg. parameter matching)
			if(!recievedEvents.isEmpty())
			{
				ACLEventType recievedevent = recievedEvents.poll();
				if(checkParameterAndAcceptEvent(recievedevent)) 
				{
					acceptedEvents.add(recievedevent);
				}
				
			}// now perform the actual task of scheduling the events to be sent to the scenario tasks/	
			while(!acceptedEvents.isEmpty())
			{
					Boolean didCurrentTaskSucceed= false;
					// Before each dispatch, any task that directly follows a PASSED task and is
					// still CREATED is set up, so tasks become active one after another.
					for(int i=0; i<getConstituentsEventProcessors().size();)
					{
						int nextTaskIndex=i+1;
						ACLEventProcessor currentTask = getConstituentsEventProcessors().get(i);
						didCurrentTaskSucceed= currentTask.getEventProcesorState().equals(EventProcessorState.PASSED);
						
						if(didCurrentTaskSucceed&&(nextTaskIndex<getConstituentsEventProcessors().size()))
						{
							ACLEventProcessor nextTask= getConstituentsEventProcessors().get(nextTaskIndex);
							if(nextTask.getEventProcesorState().equals(EventProcessorState.CREATED))
							{
								nextTask.setUpToAcceptEvents();
								
							}
						}
						i++;// increment the task pointer
					}
					ACLEventType acceptedEvent =acceptedEvents.poll();
					// Refreshes scenarioState from the tasks before dispatching; the returned
					// value is not used, but the call may change the field.
					this.getEventProcesorState();
					if(acceptedEvent!=null&&StringUtils.isNotEmpty(acceptedEvent.getEventName()))
					{
						getConstituentsEventProcessors().forEach(task->task.processEvent(acceptedEvent));// Each task handles the event itself.
					}
					
			}
			// Once notifications have shut down and both queues are empty, no further event can
			// arrive, so a scenario still CREATED is failed, which ends the loop.
			if(isItTheEnd())
			{
				// This local shadows the field; getEventProcesorState updates the field as well.
				EventProcessorState scenarioState= this.getEventProcesorState();
				if(scenarioState.equals(EventProcessorState.CREATED)) 
					{
					PrintToScreen.printToScreen("Scenario being set to failed because some expected events did not occur");
					this.setProcessorStatusToFail();// Cleanly exit the loop and exit the thread!
					}
			}
			try {
				// An interrupt is printed and ignored, and the loop keeps going.
				Thread.sleep(1000*(Constants.SCENARIOTHREADSLEEPTIMEINSECOND));// Wake up periodically to check for the events in the recievedeventQueue.
				} catch (InterruptedException e) 
				{
				e.printStackTrace();
				}
			
		}while (scenarioState.equals(EventProcessorState.CREATED)) ;
	}
	/**
	 * The end is reached only when the BlackBoard has stopped notifications and no event is
	 * waiting in either queue.
	 */
	private boolean isItTheEnd()
	{
		if(BlackBoard.getInstance().isTimeToshutDownEventNotification()&&recievedEvents.isEmpty()&&acceptedEvents.isEmpty())
		{
			return true;
		}
		return false;
	}
	
}
