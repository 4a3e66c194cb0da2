package ZalveTo.ACLClass;

import ZalveTo.classtrn.BlackBoard;
import ZalveTo.classtrn.LogManager;
import ZalveTo.classtrn.PrintToScreen;
import ZalveTo.classtrn.ScenarioThreadFactory;
import ZalveTo.classtrn.TraceElement;
import ZalveTo.edu.carleton.scs.jacl.vf.engine.ContractManager;

import Scenario.Utility.StringUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * base class of the contracts that maintain the meta data for the "bind points".
 */

public abstract  class ACLContract  implements Observer, ACLEventListener
{

	/**
	 * Taken once per instance from the contract manager. It is the listener id, and equals and
	 * hashCode depend on it alone.
	 */
	protected long OID = ContractManager.getInstance().getNextContractID();
	protected Map<String, List<ACLScenario>> scenarioInstanceMap;
	protected Date timestamp;
	protected Object userdefined;
	private TraceElement traceElement;
	
	public abstract void setBindpoint(Object bindpoint);
	
	public abstract Object getBindpoint();
	
	protected ACLContract()
	{		
	}
	
	public long getContractID()
	{
		return OID;
	}
	
	
	@Override
	public long getListenerId()
	{
		return getContractID();
	}


	
	@Override
	public void update(Observable o, Object arg) {
		if(arg instanceof Date)
			timestamp = (Date)arg;
		else if(arg instanceof ACLEvent)
		{
			
		}
	}
	
	
	
	protected Integer PreSet(Integer value)
	{
		// To deal with scenarios that has the "setup" clause"	
		return value;
	}
		
	protected void Execute()
	{
		// This reads traceElement without a null check, so setTraceElement must have run first.
		// Pre and Post instead log a fallback message.
		String msg = String.format("Returning Call Back From %s",traceElement.toString());
		LogManager.getInstance().debug(this, msg);
	}
	// note that these should be simple arguments. (Strings, Integers, etc). If the expected parameter type is a class then
	//what you should expect is an instance hash code.
	protected void Execute(Boolean PreCheck)
	{
		// The Boolean is unboxed here, so a null PreCheck throws rather than counting as false.
		if(PreCheck)
		{
			String msg = String.format("Returning Call Back From %s",traceElement.toString());
			LogManager.getInstance().debug(this, msg);
		}
		
		else
			//it is perfectly ok if the pre condition fails, but they all must be captured by the FSM
			return;
	}

	
	protected void Pre(Boolean condition)
	{
		Pre(condition, ""); 
	}
	
	protected void Post(Boolean condition)
	{
		Post(condition, "");
	}
	
	protected void Pre(Boolean condition, String beliefstate)
	{
		if(traceElement != null)
		{
			String msg = String.format("%s: %s %s %s", 
					"Executing Pre Condition",beliefstate, traceElement.toString(),condition ? " - passed" : " - failed");
			LogManager.getInstance().debug(this, msg);
		}
		else
			LogManager.getInstance().debug(this, "Executing Pre Condition: Trace element not set");
	}
	
	protected void Post(Boolean condition, String beliefstate)
	{
		if(traceElement != null)
		{
			String msg = String.format("%s: %s %s %s", 
					"Executing Post Condition",beliefstate, traceElement.toString(),condition ? " - passed" : " - failed");
			LogManager.getInstance().debug(this, msg);
		}
		else
			LogManager.getInstance().debug(this, "Executing Post Condition: Trace element not set");
	}
		
	
	// only for DEBUG Purposes
	protected void Check(Boolean condition, Object instanceObj, String beliefState)
	{
		// instanceObj must be non-null because its class and hash code are read directly.
		String msg = String.format("Contract [%s] instance [%s] Belief [%s] %s ", instanceObj.getClass().getSimpleName(),
				instanceObj.hashCode(), beliefState, condition ? "- passed" : "- failed");
		LogManager.getInstance().debug(this, msg);
	}

	
	/**
	 * creates a trace element, which contains the contract name and the instance of the contract that caught the execution
	 * @param instanceThisSource the instance that caught the execution
	 */
	protected void setTraceElement(Object instanceThisSource)
	{		
		traceElement = new TraceElement(this, instanceThisSource);
	}
	
	protected void printStackTrace(StackTraceElement[] stackTrace)
	{
		for(StackTraceElement stackelement : stackTrace)
		{
			System.out.printf("\nClass name %s Method %s LineNumber %d HashCode %d\n", stackelement.getClassName(), stackelement.getMethodName(),
					stackelement.getLineNumber(), stackelement.getClass().hashCode());
		}
	}
	
	
	protected void pause()
	{
		try {
			// Blocks until at least one byte arrives on standard input.
			System.in.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	protected Map<String, List<ACLScenario>> getScenarioInstanceMap()
	{
		// Created on first use. Being a ConcurrentHashMap, it rejects null scenario names and null
		// lists.
		if(scenarioInstanceMap == null)
			scenarioInstanceMap = new ConcurrentHashMap<>();
		
		return scenarioInstanceMap;
	}	
	
	
	// Event Listener functionality		
	/*
	 ***********************************************************************************************************************************************************
	 */

	@Override
	public ACLEventListenertype getACLEventListenerType()
	{
		return 	ACLEventListenertype.ACLCONTRACT;	

	}
	
	/*
	 * scenarios that are still in created state at the end of the whole execution are marked as fail
	 */
	public void getScenarioInstanceStatusAfterIUTExit()
	{
		// need to wait all the scenario threads to complete to get the correct results
		ScenarioThreadFactory.getInstance().shutDownAndWaitForScenarioThreadCompletion();
		
		// The scenario threads have been shut down and waited on by now, so each state read here
		// no longer changes.
		this.getScenarioInstanceMap().forEach((name,  scenarioInstanceList)->
		scenarioInstanceList.forEach(scenarioInstance ->
		{
			if (scenarioInstance.getEventProcesorState().equals(ACLEventProcessor.EventProcessorState.CREATED))
			{
				//setting its state as failed if the sceneraio is still in create state, after all threads exit
				//it means the expected event(s) does not arrive after the end of the iut process
				PrintToScreen.printToScreen("setting scenrios in created state to fail after all threads exit");
				scenarioInstance.setProcessorStatusToFail();
			}
		System.out.println("ScenarioName: " +  scenarioInstance.getListenerName() + "InstanceId: " + scenarioInstance.getListenerId() 
		+ " Triggering Event: " + scenarioInstance.getTriggeringEvent()
		+ " final state: " + scenarioInstance.getEventProcesorState()
		);		
		}
		));
	}
		
		
	
	public abstract List<String> getExpectedEventNames();
	@Override
	public void registerForACLEvents()
	{
			// Subscribes this contract on the blackboard once for each expected event name. A name
			// listed twice is passed twice.
			this.getExpectedEventNames().forEach(eventName ->
				BlackBoard.registerForACLEventNotification(eventName, this));
	
	}
	//the name of the scenarios is the class name of the scenrio
	public abstract Map<String, List<String>> getScenarioTriggerMap();
	
	// reflective approach to create the trigeerd scenario....
	protected ACLScenario getScenarioInstanceByName(String scenarioname, ACLContract ownerContractObj, ACLEventType listeningOnType)
	{
		try {
			// The short scenario name becomes a class name. That class needs a public constructor
			// taking (ACLContract, ACLEventType).
			Class<?> scenarioClazz = Class.forName(StringUtils.getFullyQualifiedScenarioClassName(scenarioname));
			Constructor scenarioClazzConst = scenarioClazz.getConstructor(ACLContract.class, ACLEventType.class);
			ACLScenario scenarioInstance = (ACLScenario) scenarioClazzConst.newInstance(ownerContractObj, listeningOnType);
						
			return scenarioInstance;			
		} catch (Exception ex) {
			ex.printStackTrace();
			PrintToScreen.printErrorToScreen(new StringBuilder("failed to create instace of the scenario: ").append(scenarioname).
					append("for the event: ").append(listeningOnType).toString());
		}		
		// Any reflective failure is logged and gives null, so callers must check the result.
		return null;	
	}
	@Override
	public void notifyOfACLEvent(ACLEventType eventType)
	{
		// blackboard will check for the expected event type
		if(getScenarioTriggerMap().containsKey(eventType.getEventName()))
		{
			(getScenarioTriggerMap().get(eventType.getEventName())).forEach(scenarioName ->
			{		
				// A fresh scenario instance is built for every triggering event and every scenario
				// name mapped to it.
				ACLScenario scenarioInstance = getScenarioInstanceByName(scenarioName,this, eventType);
				// This return leaves only the lambda, so the remaining scenario names for this
				// event are still processed.
				if(scenarioInstance == null)
					return;
				// The instance registers for its events before its thread is started.
				scenarioInstance.registerForACLEvents();
				ScenarioThreadFactory.getInstance().runScenarioThread(scenarioInstance);

				// The first instance of a scenario name creates its list and later ones append to
				// it. The lists are plain ArrayLists.
				if(getScenarioInstanceMap().get(scenarioName) == null)
				{
					List<ACLScenario> scenarioInstances = new ArrayList<>();
					scenarioInstances.add(scenarioInstance);
					getScenarioInstanceMap().put(scenarioName, scenarioInstances);
				}

				else
				{
					getScenarioInstanceMap().get(scenarioName).add(scenarioInstance);
				}
			});
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit OID into an int. For example, OID 5 gives 31 * 1 + 5 = 36.
		result = prime * result + (int) (OID ^ (OID >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (!(obj instanceof ACLContract))
			return false;
		
		ACLContract other = (ACLContract) obj;
		// Contracts are equal exactly when their OIDs match, consistent with hashCode.
		if (OID != other.OID)
			return false;
		
		return true;
	}

	
}
