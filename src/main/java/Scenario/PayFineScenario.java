package Scenario;

import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEventExpression;
import ZalveTo.ACLClass.ACLEventProcessor;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;
import ZalveTo.ACLClass.ChoiceAlternativeTask;
import ZalveTo.ACLClass.ScenarioTask;
import ZalveTo.classtrn.ConditionToBeChecked;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.ObservabilityInformation;
import ZalveTo.classtrn.ScenarioParameter;

import Scenario.MyAnnotation.MyAnnotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.list.SetUniqueList;
import org.apache.commons.lang3.tuple.Pair;

/**
 *<p>This class presents a scenario in library management system</p>
 *<h2>Scenario Name:</h2>
 *<strong>PayFine</strong>
 *<h2>Owner:</h2>
 *<strong>FeeTableContract</strong>
 *<h2>Trigger:</h2>
 *<strong>collectFineRequested(userID,id)</strong>
 *  
 *<h2>Observable Constituent Events:</h2>
 *<ul>
 *<li><strong>delete late fee & paid fine</strong></li>
 *<li><strong>report user doesn't exist</strong></li>
 *</ul>
 *
 */
@MyAnnotations.Scenario(name="PayFine",owner="FeeTableContract",trigger="collectFineRequested")
public class PayFineScenario extends ACLScenario {
	/**
	 * Returned by getListenerName as this scenario's listener name.
	 */
	public static final String SELFNAME="PayFineScenario";
	/**
	 * Must match the annotation trigger and the parameterMap key read in both initialize methods.
	 */
	public static final String TRIGGERNAME = "collectFineRequested";
	public static final Boolean HASPARAMETERS=true;
	public static final List<String> EXPECTEDEVENTNAMES;
	static{
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("lateFeeDeleted");
		expectedEvents.add("finePaid");
		expectedEvents.add("reportUserDoesNotExist");
		// Lists lateFeeDeleted and finePaid separately even though the choice branch observes them
		// together; SetUniqueList keeps only the first of any repeated name.
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}

    /**
     * this constructor will invoke the super class constructor with the owner contract and the triggering event
     * @param ownerContract this parameter sets the scenario's owner contract.
     * @param trigger this parameter sets the triggering event of the scenario.
     */
    public PayFineScenario(ACLContract ownerContract, ACLEventType trigger) {
        super(ownerContract, trigger);
    }

    /**
     * userID at index 0 and id at index 1 start as null. lateFeeDeleted and finePaid reuse the
     * same userID object, so both events refer to the user from the triggering request.
     */
    @Override
    protected void initializeParameterMap(){
        //set parameter for trigger event (collectFineRequested(userID,id))
        parameterMap.put("collectFineRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null))));
        //lateFeeDeleted(userID)
        parameterMap.put("lateFeeDeleted", new ArrayList<>(Arrays.asList(parameterMap.get("collectFineRequested").get(0))));
        //finePaid(userID)
        parameterMap.put("finePaid", new ArrayList<>(Arrays.asList(parameterMap.get("collectFineRequested").get(0))));
    }

    /**
     * The condition is named checkuser and is keyed with the id at index 1. When it equals true,
     * lateFeeDeleted and finePaid must both be observed; otherwise only reportUserDoesNotExist is
     * expected. Reads parameterMap, so the map must be filled first.
     */
    @Override
    protected void initializeTasksForScenario() {
        /*Task-1:(ChoiceAlternative (checkuser(userID)=true > lateFeeDeleted(userID) & finePaid(userID),reportUserDoesNotExist(userID,id)))*/
        ConditionToBeChecked checkuserCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("checkuser",parameterMap.get("collectFineRequested").get(1)),new ArrayList<>(Arrays.asList(parameterMap.get("collectFineRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        ScenarioTask st1 = new ChoiceAlternativeTask(this, 1, checkuserCondition);
        //task1's choice task: lateFeeDeleted(userID) & finePaid(userID)
        ((ChoiceAlternativeTask)st1).setChoiceTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("lateFeeDeleted", 1)).and(new EventToObserve("finePaid")));
        //task1's alternative task: reportUserDoesNotExist(userID,id)
        ((ChoiceAlternativeTask)st1).setAlternativeTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportUserDoesNotExist", 1)));
        getConstituentsEventProcessors().add(st1);
    }

     @Override
     public String getListenerName(){
          return SELFNAME;
     }
    
     
     @Override
     protected Map<String, List<ScenarioParameter>> getParameterMap(){
          return this.parameterMap;   
     }

     @Override
     protected Boolean scenarioHasParameterizedEvents(){
          return HASPARAMETERS;
     }
     
     @Override
     public List<String> getExpectedEvents(){
    	  return EXPECTEDEVENTNAMES;
     } 
     
     @Override
     protected String getExpectedTriggeringEventName(){
    	  return TRIGGERNAME;
     }
}
