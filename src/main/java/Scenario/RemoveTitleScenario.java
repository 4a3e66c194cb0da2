/*
 * Declares the scenario for TitleTableContract that starts on titleDeletionRequested and is built
 * from five constituents, appended in order. First come two ChoiceAlternativeTask checks,
 * DoesTitleExist and titleHasLoan, then a ForTask that repeats a deleteItem task as many times as
 * it reports. Static tasks observing titleDeleted and then titleDeletionCompleted come last. The
 * trigger gets two slots: slot 0 is reused in every other entry and slot 1 goes into each
 * observation Pair. Task numbers run 1, 2, 3, then 4 for every repeated copy, then 5 and 6.
 */
package Scenario;

import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEventExpression;
import ZalveTo.ACLClass.ACLEventProcessor;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;
import ZalveTo.ACLClass.ChoiceAlternativeTask;
import ZalveTo.ACLClass.ForTask;
import ZalveTo.ACLClass.ScenarioTask;
import ZalveTo.classtrn.ConditionToBeChecked;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.ObservabilityInformation;
import ZalveTo.classtrn.ScenarioParameter;
import ZalveTo.classtrn.StaticScenarioTaskType;

import Scenario.MyAnnotation.MyAnnotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.list.SetUniqueList;
import org.apache.commons.lang3.tuple.Pair;

@MyAnnotations.Scenario(name = "RemoveTitle", owner = "TitleTableContract", trigger = "titleDeletionRequested")
public class RemoveTitleScenario extends ACLScenario {
    public final static String SELFNAME = "RemoveTitleScenario";
    public final static String TRIGGERNAME = "titleDeletionRequested";
    public final static Boolean HASPARAMETERS = true;
    /**
     * Seven distinct names, so wrapping keeps all of them in the order they are added.
     */
    public final static List<String> EXPECTEDEVENTNAMES;

    //=== CONSTRUCTOR =======\\
 public RemoveTitleScenario(ACLContract ownerContract, ACLEventType trigger) { //This is always the super-constructor for ANY ACLScenario.
   super(ownerContract, trigger);
 }

 static {
     List<String> expectedEvents = new ArrayList<>();
     expectedEvents.add("informTitleNotExist");
     expectedEvents.add("checkLoan");
     expectedEvents.add("informTitleHasLoan");
     expectedEvents.add("requestDeletion");
     expectedEvents.add("deleteItem");
     expectedEvents.add("titleDeleted");
     expectedEvents.add("titleDeletionCompleted");
     // Remove duplicates
     EXPECTEDEVENTNAMES  = SetUniqueList.setUniqueList(expectedEvents);
 }

 @Override
 protected void initializeParameterMap() {
     // Slot 0 is passed in each observation's list and shared by every later entry; slot 1 is the
     // second element of each observation Pair.
     parameterMap.put("titleDeletionRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null)))); //it is from the triggering event
     parameterMap.put("requestDeletion", new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0)))); //it is from the triggering event
     // deleteItem gets two parameters: the trigger's slot 0 object and a new ScenarioParameter
     // built from the Pair of "getItems(ISBN" and trigger slot 1. The ForTask later registers
     // index 1 for deleteItem, which points at this second parameter.
     parameterMap.put("deleteItem", new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0),
                             new ScenarioParameter(null, Pair.of("getItems(ISBN", parameterMap.get("titleDeletionRequested").get(1))))));
     parameterMap.put("titleDeleted", new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0)))); //it is from the triggering event
     parameterMap.put("titleDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0)))); //it is from the triggering event
 }

 @Override
 protected void initializeTasksForScenario() {
    //================================> Create The First Constituent <==========================
     ConditionToBeChecked DoesTitleExistCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesTitleExist", parameterMap.get("titleDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), false, ConditionToBeChecked.Operator.Equalto);
     ScenarioTask st1 = new ChoiceAlternativeTask(this,1, DoesTitleExistCondition);
     ((ChoiceAlternativeTask)st1).setChoiceTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informTitleNotExist", 1))
     );
     ((ChoiceAlternativeTask)st1).setAlternativeTask(
             new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("checkLoan", 1))
     );
     this.getConstituentsEventProcessors().add(st1);
     //================================> Create The Second Constituent <==========================
     ConditionToBeChecked titleHasLoanCondition =  new ConditionToBeChecked(new ObservabilityInformation(Pair.of("titleHasLoan", parameterMap.get("titleDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
     ScenarioTask st2 = new ChoiceAlternativeTask(this,2, titleHasLoanCondition);
     ((ChoiceAlternativeTask)st2).setChoiceTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("informTitleHasLoan", 1))
     );
     ((ChoiceAlternativeTask)st2).setAlternativeTask(
             new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("requestDeletion", 1))
     );
     this.getConstituentsEventProcessors().add(st2);
     //===============================> Create the Third Constituent <==========================
     ForTask st3 = new ForTask(this,3, new ObservabilityInformation(Pair.of("getItems", parameterMap.get("titleDeletionRequested").get(1)), new ArrayList<>(Arrays.asList(parameterMap.get("titleDeletionRequested").get(0))), ConditionToBeChecked.ObservabilityType.VALUETYPE));
     // Index 1 selects the second deleteItem parameter, the one built from the getItems Pair.
     st3.addEventParameterIndexInformation("deleteItem", 1);
     // Read once before the loop, and the loop creates exactly this many tasks. A count of 3 fills
     // slots 0, 1 and 2; a count of 0 sets none.
     Integer numberOfTimesTaskisTobeRepeated = st3.getNumberOfForTaskConstituents();
     for (int i = 0; i < numberOfTimesTaskisTobeRepeated ; i++){
         // Each slot gets a new task object numbered 4 with its own deleteItem expression; reusing
         // one object would give every slot the same expression.
         ScenarioTask taskToBeRepeated = new StaticScenarioTaskType(this,4);
         taskToBeRepeated.addACLEventProcessorToTask(
                 new ACLEventExpression(taskToBeRepeated, ACLEventProcessor.EventProcessorState.CREATED)
                     .observeEvent(new EventToObserve("deleteItem", 1))
         );
         st3.setTaskToBeRepeated(taskToBeRepeated, i);
     }
     // st3 is added only after all its repeated tasks are set, which keeps the numbers in the list
     // ordered 1, 2, 3, 5, 6.
     this.getConstituentsEventProcessors().add(st3);
     //===============================> Create the Fourth Constituent <==========================
     ScenarioTask st5 = new StaticScenarioTaskType(this,5);
     // Numbered 5 because the repeated tasks already use 4; observes titleDeleted.
     st5.addACLEventProcessorToTask(
         new ACLEventExpression(st5, ACLEventProcessor.EventProcessorState.CREATED)
                 .observeEvent(new EventToObserve("titleDeleted", 1))
     );
    this.getConstituentsEventProcessors().add(st5);
    //===============================> Create the Fifth Constituent <==========================
    ScenarioTask st6 = new StaticScenarioTaskType(this,6);
    // The last constituent, numbered 6, observes titleDeletionCompleted.
    st6.addACLEventProcessorToTask(
        new ACLEventExpression(st6, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("titleDeletionCompleted", 1))
    );
    this.getConstituentsEventProcessors().add(st6);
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
