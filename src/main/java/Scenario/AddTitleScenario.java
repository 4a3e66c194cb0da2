/*
 * Defines the AddTitle scenario, started by titleAdditionRequested, as one choice task that
 * branches on a DoesTitleExist check. initializeParameterMap creates three parameter slots for the
 * trigger. It gives each later event a list holding the same slot objects, so a value bound once
 * is seen by every event that shares it. initializeTasksForScenario reads those slots by index, so
 * it only works after the map is filled. The other overrides return constants or the map to the
 * base class.
 */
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

/*
 *  (informTitleAlreadyExists) OR (newTitleCreated and titleAdditionCompleted)
 */

@MyAnnotations.Scenario(name = "AddTitle", owner = "TitleTableContract", trigger = "titleAdditionRequested")
public class AddTitleScenario extends ACLScenario {

	public final static String SELFNAME="AddTitleScenario";
	public final static String TRIGGERNAME="titleAdditionRequested";
	public final static Boolean HASPARAMETERS=true;
	public final  static List<String> EXPECTEDEVENTNAMES;
	
	
	static {
		// Holds the events expected after the trigger, not the trigger itself; SetUniqueList
		// rejects a repeated name, so each name appears once.
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("informTitleAlreadyExists");
		expectedEvents.add("newTitleCreated");
		expectedEvents.add("titleAdditionCompleted");
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}

	public AddTitleScenario(ACLContract ownerContract, ACLEventType trigger) {
		super(ownerContract,trigger);
	}



	@Override
	protected void  initializeParameterMap() {

		// The trigger carries three unbound slots. Later entries read them back by index, so this
		// put has to come first or the get calls below return null and throw.
		parameterMap.put("titleAdditionRequested", new ArrayList<ScenarioParameter>(Arrays.asList(new ScenarioParameter(null),new ScenarioParameter(null),new ScenarioParameter(null))));
		// Slot objects are reused, not copied: newTitleCreated gets trigger slots 0 and 1, and
		// titleAdditionCompleted gets slot 0 only.
		parameterMap.put("newTitleCreated", new ArrayList<ScenarioParameter>(Arrays.asList(parameterMap.get("titleAdditionRequested").get(0),parameterMap.get("titleAdditionRequested").get(1))));
		parameterMap.put("titleAdditionCompleted", new ArrayList<ScenarioParameter>(Arrays.asList(parameterMap.get("titleAdditionRequested").get(0))));
	}



		
	@Override
	protected void  initializeTasksForScenario() {

		// Checks that DoesTitleExist, paired with trigger slot 2 and given trigger slot 0 as its
		// argument list, is boolean-typed and equals true.
		ConditionToBeChecked DoesTitleExistCondition=new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesTitleExist", parameterMap.get("titleAdditionRequested").get(2)),new ArrayList<>(Arrays.asList(parameterMap.get("titleAdditionRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);							
		// Task id 1 holds the condition. Its choice branch observes informTitleAlreadyExists, and
		// its alternative observes newTitleCreated joined by and with titleAdditionCompleted.
		ScenarioTask st1=new ChoiceAlternativeTask(this,1,DoesTitleExistCondition);    
		((ChoiceAlternativeTask)st1).setChoiceTask(new ACLEventExpression(st1,ACLEventProcessor.EventProcessorState.CREATED).observeEvent(new EventToObserve("informTitleAlreadyExists",1) ));

		((ChoiceAlternativeTask)st1).setAlternativeTask(new ACLEventExpression(st1,ACLEventProcessor.EventProcessorState.CREATED).observeEvent(new EventToObserve("newTitleCreated",1)).and(new EventToObserve("titleAdditionCompleted")));		
		
		// Registers the choice task as the scenario's only constituent processor.
		this.getConstituentsEventProcessors().add(st1);

	
		
	}


	@Override
	public String getListenerName() {
		return SELFNAME;
	}
	@Override
	protected Map<String, List<ScenarioParameter>> getParameterMap() {
		return this.parameterMap;
	}


	@Override
	protected Boolean scenarioHasParameterizedEvents() {
		return HASPARAMETERS;
	}



	@Override
	public List<String> getExpectedEvents() {
		return EXPECTEDEVENTNAMES;
	}



	@Override
	protected String getExpectedTriggeringEventName() {
		return TRIGGERNAME;
	}

	

	


}
