/*
 * Declares the scenario for ItemTableContract that starts on itemDeletionRequested and is built
 * from two ChoiceAlternativeTask constituents, numbered 1 and 2. initializeParameterMap gives the
 * trigger three null-valued slots and shares the first two with the itemDeleted and
 * itemDeletionCompleted entries. initializeTasksForScenario then reads those trigger slots to
 * build each task's condition, so the map must already be filled when it runs. The remaining
 * overrides hand fixed static values back to the ACLScenario base class.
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

/**
 * The trigger repeats TRIGGERNAME, but the annotation name drops the Scenario suffix that SELFNAME
 * keeps, so the two names are not interchangeable.
 */
@MyAnnotations.Scenario(name = "RemoveItem", owner = "ItemTableContract", trigger = "itemDeletionRequested")
public class RemoveItemScenario extends ACLScenario {
  public final static String SELFNAME = "RemoveItemScenario";
  public final static String TRIGGERNAME = "itemDeletionRequested";
  public final static Boolean HASPARAMETERS = true;
  public final static List<String> EXPECTEDEVENTNAMES;

 //=== CONSTRUCTOR =======\\
 public RemoveItemScenario(ACLContract ownerContract, ACLEventType trigger) { //This is always the super-constructor for ANY ACLScenario.
   super(ownerContract, trigger);
 }

 static {
     // Five distinct names, so the unique-list wrapping below keeps all five in insertion order; a
     // later add of a name already present is ignored.
     List<String> expectedEvents = new ArrayList<>();
     expectedEvents.add("checkDoesItemHasLoan");
     expectedEvents.add("reportItemDoesNotExist");
     expectedEvents.add("informItemHasLoan");
     expectedEvents.add("itemDeleted");
     expectedEvents.add("itemDeletionCompleted");
     // Remove duplicates
     EXPECTEDEVENTNAMES  = SetUniqueList.setUniqueList(expectedEvents);
 }

 @Override
 protected void initializeParameterMap() {
     // Three trigger slots: 0 and 1 are reused by later entries and by each condition's list, and
     // 2 is used only as the second element of each condition's Pair.
     parameterMap.put("itemDeletionRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null), new ScenarioParameter(null)))); //it is from the triggering event
     // Arrays.asList stores the trigger's own ScenarioParameter objects, not copies, so
     // itemDeleted and itemDeletionCompleted share slots 0 and 1 with the trigger entry. Both look
     // up the trigger entry, so it has to be put first.
     parameterMap.put("itemDeleted", new ArrayList<>(Arrays.asList(parameterMap.get("itemDeletionRequested").get(0),parameterMap.get("itemDeletionRequested").get(1)))); //it is from the triggering event
     parameterMap.put("itemDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("itemDeletionRequested").get(0),parameterMap.get("itemDeletionRequested").get(1)))); //it is from the triggering event
 }

 /**
  * Appends st1 and then st2 to the base class's constituent list. Both conditions read the trigger
  * entry, so initializeParameterMap must have run, or the lookup finds no entry.
  */
 @Override
 protected void initializeTasksForScenario() {
     //================================> Create The First Constituent <==========================
     ConditionToBeChecked DoesItemExistCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesItemExist", parameterMap.get("itemDeletionRequested").get(2)), new ArrayList<>(Arrays.asList(parameterMap.get("itemDeletionRequested").get(0), parameterMap.get("itemDeletionRequested").get(1))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
     ScenarioTask st1 = new ChoiceAlternativeTask(this,1, DoesItemExistCondition);
     ((ChoiceAlternativeTask)st1).setChoiceTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("checkDoesItemHasLoan", 1))
     );
     ((ChoiceAlternativeTask)st1).setAlternativeTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("reportItemDoesNotExist", 1))
     );
     this.getConstituentsEventProcessors().add(st1);
     //================================> Create The Second Constituent <==========================
     ConditionToBeChecked DoesItemHasLoanCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesItemHasLoan", parameterMap.get("itemDeletionRequested").get(2)), new ArrayList<>(Arrays.asList(parameterMap.get("itemDeletionRequested").get(0), parameterMap.get("itemDeletionRequested").get(1))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
     // Same condition shape with DoesItemHasLoan. Its alternative joins itemDeleted and
     // itemDeletionCompleted with and; only the first of these passes the count argument 1.
     ScenarioTask st2 = new ChoiceAlternativeTask(this,2, DoesItemHasLoanCondition);
     ((ChoiceAlternativeTask)st2).setChoiceTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informItemHasLoan", 1))
     );
     ((ChoiceAlternativeTask)st2).setAlternativeTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("itemDeleted", 1))
                     .and(new EventToObserve("itemDeletionCompleted"))
     );
     this.getConstituentsEventProcessors().add(st2);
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

    /**
     * Returns the shared static list itself, so any change made through it is seen by every
     * instance.
     */
    @Override
    public List<String> getExpectedEvents() {
        return EXPECTEDEVENTNAMES;
    }
    @Override
    protected String getExpectedTriggeringEventName() {
        return TRIGGERNAME;
    }
}
