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
 *<strong>ItemAddition</strong>
 *<h2>Owner:</h2>
 *<strong>ItemTableContract</strong>
 *<h2>Trigger:</h2>
 *<strong>itemAdditionRequested(title,id)</strong>
 *  
 *<h2>Observable Constituent Events:</h2>
 *<ul>
 *<li><strong>item added</strong></li>
 *<li><strong>report title doesn't exist</strong></li>
 *</ul>
 *
 */
@MyAnnotations.Scenario(name="ItemAddition",owner="ItemTableContract",trigger="itemAdditionRequested")
public class ItemAdditionScenario extends ACLScenario {
	/**
	 * Returned by getListenerName as this scenario's listener name.
	 */
	public static final String SELFNAME="ItemAdditionScenario";
	/**
	 * Must match the annotation trigger and the parameterMap key used in initializeParameterMap.
	 */
	public static final String TRIGGERNAME = "itemAdditionRequested";
	public static final Boolean HASPARAMETERS=true;
	/**
	 * Holds the two outcome events of the single choice task, in choice-then-alternative order;
	 * SetUniqueList keeps only the first of any repeated name.
	 */
	public static final List<String> EXPECTEDEVENTNAMES;
	static{
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("itemAdditionCompleted");
		expectedEvents.add("reportTitleDoesNotExist");
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}

    /**
     * this constructor will invoke the super class constructor with the owner contract and the triggering event
     * @param ownerContract this parameter sets the scenario's owner contract.
     * @param trigger this parameter sets the triggering event of the scenario.
     */
    public ItemAdditionScenario(ACLContract ownerContract, ACLEventType trigger) {
        super(ownerContract, trigger);
    }

    /**
     * Parameters are title at index 0 and id at index 1, both created with null.
     * itemAdditionCompleted reuses the same title object, so it is tied to the requested title; it
     * does not take the id.
     */
    @Override
    protected void initializeParameterMap(){
        //set parameter for trigger event (itemAdditionRequested(title,id))
        parameterMap.put("itemAdditionRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null))));
        //itemAdditionCompleted(title)
        parameterMap.put("itemAdditionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("itemAdditionRequested").get(0))));
    }

    /**
     * One choice task. If DoesTitleExist, keyed with the id and given the title, equals true,
     * itemAdditionCompleted is observed; otherwise reportTitleDoesNotExist is. Relies on
     * parameterMap already holding itemAdditionRequested.
     */
    @Override
    protected void initializeTasksForScenario() {
        /*Task-1:(ChoiceAlternative (DoesTitleExist(title)=true > itemAdditionCompleted(title,id),reportTitleDoesNotExist(title,id)))*/
        ConditionToBeChecked DoesTitleExistCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesTitleExist",parameterMap.get("itemAdditionRequested").get(1)),new ArrayList<>(Arrays.asList(parameterMap.get("itemAdditionRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        ScenarioTask st1 = new ChoiceAlternativeTask(this, 1, DoesTitleExistCondition);
        //task1's choice task: itemAdditionCompleted(title,id)
        ((ChoiceAlternativeTask)st1).setChoiceTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("itemAdditionCompleted", 1)));
        //task1's alternative task: reportTitleDoesNotExist(title,id)
        ((ChoiceAlternativeTask)st1).setAlternativeTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportTitleDoesNotExist", 1)));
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
