/*
 * Defines the AddUser scenario, started by userAdditionRequested, as one choice task that branches
 * on a DoesUserExist check. initializeParameterMap creates three slots for the trigger and hands
 * the same slot objects to each follow-up event, so binding a slot once makes it visible in every
 * list that holds it. initializeTasksForScenario reads those slots by index and so depends on the
 * map already being filled. The remaining overrides return constants or the map to the base class.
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
 *  userAdditionRequested
 * then (
 *    reprotUserExists
 * or (
 *    generateNewUserId
 *    newUserCreated
 *    userAdditionCompleted
 * and
 * )
 * )
 */

@MyAnnotations.Scenario(name = "AddUser", owner = "UserTableContract", trigger = "userAdditionRequested")
public class AddUserScenario extends ACLScenario {

	
	public final static String SELFNAME="AddUserScenario";
	public final static String TRIGGERNAME="userAdditionRequested";
	public final static Boolean HASPARAMETERS=true;
	public final  static List<String> EXPECTEDEVENTNAMES;
	
	static {
		// These names match the EventToObserve names used in initializeTasksForScenario, and the
		// trigger is not among them; SetUniqueList keeps each name once.
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("reprotUserExists");
		expectedEvents.add("generateNewUserId");
		expectedEvents.add("newUserCreated");
		expectedEvents.add("userAdditionCompleted");
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}

	public AddUserScenario(ACLContract ownerContract, ACLEventType trigger) {
		super(ownerContract,trigger);
	}



	@Override
	protected void  initializeParameterMap() {

		// Three unbound trigger slots; this put must run before the following ones, which fetch
		// these slots by index and would throw on a null list.
		parameterMap.put("userAdditionRequested", new ArrayList<ScenarioParameter>(Arrays.asList(new ScenarioParameter(null),new ScenarioParameter(null),new ScenarioParameter(null))));
		// generateNewUserId, newUserCreated and userAdditionCompleted each get a new list holding
		// the same two slot objects, 0 and 1, so binding slot 0 once sets it for all three.
		parameterMap.put("generateNewUserId", new ArrayList<ScenarioParameter>(Arrays.asList(parameterMap.get("userAdditionRequested").get(0),parameterMap.get("userAdditionRequested").get(1))));
		parameterMap.put("newUserCreated",  new ArrayList<ScenarioParameter>(Arrays.asList(parameterMap.get("userAdditionRequested").get(0),parameterMap.get("userAdditionRequested").get(1))));
		parameterMap.put("userAdditionCompleted",new ArrayList<ScenarioParameter>(Arrays.asList(parameterMap.get("userAdditionRequested").get(0),parameterMap.get("userAdditionRequested").get(1))));
	
	
	}



		
	@Override
	protected void  initializeTasksForScenario() {

		// Checks that DoesUserExist, paired with trigger slot 2 and given trigger slot 0 as its
		// argument list, is boolean-typed and equals true.
		ConditionToBeChecked DoesUserExistCondition=new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesUserExist", parameterMap.get("userAdditionRequested").get(2)),new ArrayList<>(Arrays.asList(parameterMap.get("userAdditionRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);							
		// Task id 1 holds the condition. Its choice branch observes reprotUserExists, and its
		// alternative chains generateNewUserId, newUserCreated and userAdditionCompleted with and.
		ScenarioTask st1=new ChoiceAlternativeTask(this,1,DoesUserExistCondition);    
		((ChoiceAlternativeTask)st1).setChoiceTask(new ACLEventExpression(st1,ACLEventProcessor.EventProcessorState.CREATED).observeEvent(new EventToObserve("reprotUserExists",1) ));

		((ChoiceAlternativeTask)st1).setAlternativeTask(new ACLEventExpression(st1,ACLEventProcessor.EventProcessorState.CREATED).observeEvent(new EventToObserve("generateNewUserId",1)).and(new EventToObserve("newUserCreated")).and(new EventToObserve("userAdditionCompleted")));		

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
