/*
 * Declares the scenario for UserTableContract that starts on userDeletionRequested and is built
 * from three ChoiceAlternativeTask constituents, numbered 1 to 3. They check the boolean
 * observations DoesUserExist, UserHasLoan and UserHasFee in that order. Each choice branch
 * observes one inform event. The alternatives observe checkUserHasLoan, then checkUserHasFee, then
 * deleteUser joined with userDeleted and userDeletionCompleted. initializeParameterMap gives the
 * trigger two slots and hands slot 0 to every other entry; slot 1 goes into each condition's Pair,
 * and the task method reads those entries.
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

@MyAnnotations.Scenario(name = "RemoveUser", owner = "UserTableContract", trigger = "userDeletionRequested")
public class RemoveUserScenario extends ACLScenario {
  public final static String SELFNAME = "RemoveUserScenario";
  public final static String TRIGGERNAME = "userDeletionRequested";
  public final static Boolean HASPARAMETERS = true;
  /**
   * Eight distinct names, all kept: informUserNotExist comes first and userDeletionCompleted last.
   */
  public final static List<String> EXPECTEDEVENTNAMES;

 //=== CONSTRUCTOR =======\\
 public RemoveUserScenario(ACLContract ownerContract, ACLEventType trigger) { //This is always the super-constructor for ANY ACLScenario.
   super(ownerContract, trigger);
 }

 static {
         List<String> expectedEvents = new ArrayList<>();
         expectedEvents.add("informUserNotExist");
         expectedEvents.add("checkUserHasLoan");
         expectedEvents.add("informUserHasLoan");
         expectedEvents.add("checkUserHasFee");
         expectedEvents.add("informUserHasFee");
         expectedEvents.add("deleteUser");
         expectedEvents.add("userDeleted");
         expectedEvents.add("userDeletionCompleted");
         // Remove duplicates
         EXPECTEDEVENTNAMES  = SetUniqueList.setUniqueList(expectedEvents);
 }

 @Override
 protected void initializeParameterMap() {
     // Slot 0 is shared by every later entry and passed in each condition's list; slot 1 appears
     // only in the conditions' Pairs.
     parameterMap.put("userDeletionRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null)))); //it is from the triggering event
     // This entry and the four below each hold the trigger's slot 0 object itself, so all six
     // entries refer to one ScenarioParameter for that position.
     parameterMap.put("checkUserHasLoan", new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0)))); //it is from the triggering event
     parameterMap.put("checkUserHasFee", new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0)))); //it is from the triggering event
     parameterMap.put("deleteUser", new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0)))); //it is from the triggering event

     parameterMap.put("userDeleted", new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0)))); //it is from the triggering event
     parameterMap.put("userDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0)))); //it is from the triggering event
 }

 @Override
 protected void initializeTasksForScenario() {
     // DoesUserExist is compared Equalto false with informUserNotExist in the choice branch, the
     // same layout as RemoveTitleScenario's existence check.
     ConditionToBeChecked DoesUserExistCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesUserExist", parameterMap.get("userDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), false, ConditionToBeChecked.Operator.Equalto);
     ScenarioTask st1 = new ChoiceAlternativeTask(this,1, DoesUserExistCondition);
     ((ChoiceAlternativeTask)st1).setChoiceTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informUserNotExist", 1))
     );
     ((ChoiceAlternativeTask)st1).setAlternativeTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("checkUserHasLoan", 1))
     );
     this.getConstituentsEventProcessors().add(st1);
     // UserHasLoan here, and UserHasFee below, are compared Equalto true; their choice branches
     // observe the matching inform event.
     ConditionToBeChecked UserHasLoanCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("UserHasLoan", parameterMap.get("userDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
     ScenarioTask st2 = new ChoiceAlternativeTask(this,2, UserHasLoanCondition);
     ((ChoiceAlternativeTask)st2).setChoiceTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informUserHasLoan", 1))
     );
     ((ChoiceAlternativeTask)st2).setAlternativeTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("checkUserHasFee", 1))
     );
     this.getConstituentsEventProcessors().add(st2);
     ConditionToBeChecked UserHasFeeCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("UserHasFee", parameterMap.get("userDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("userDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
     // Constituent 3's alternative joins three events with and; only deleteUser passes the count
     // argument 1.
     ScenarioTask st3 = new ChoiceAlternativeTask(this,3, UserHasFeeCondition);
     ((ChoiceAlternativeTask)st3).setChoiceTask(
             new ACLEventExpression(st3, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informUserHasFee", 1))
     );
     ((ChoiceAlternativeTask)st3).setAlternativeTask(
             new ACLEventExpression(st3, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("deleteUser", 1))
                     .and(new EventToObserve("userDeleted"))
                     .and(new EventToObserve("userDeletionCompleted"))
     );
     // Appended last, so the constituents stay in the order 1, 2, 3.
     this.getConstituentsEventProcessors().add(st3);
 }

 @Override
 public String getListenerName() {
     return SELFNAME;
 }

    @Override
    protected Map<String, List<ScenarioParameter>> getParameterMap() {
        return parameterMap;
    }

    @Override
    protected Boolean scenarioHasParameterizedEvents() {
        return HASPARAMETERS;
    }

    @Override
    public List<String> getExpectedEvents() {
        // Returns the shared static list, not a copy.
        return EXPECTEDEVENTNAMES;
    }
    @Override
    protected String getExpectedTriggeringEventName() {
        return TRIGGERNAME;
    }
}
