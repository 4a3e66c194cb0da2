/*
 * Declares a one-step scenario for TitleTableContract that starts on titleAdditionCompleted and
 * expects a single event, titleDeletionCompleted. initializeParameterMap gives the trigger two
 * null-valued slots, and the titleDeletionCompleted entry reuses the object in slot 0.
 * initializeTasksForScenario adds one static task, numbered 1, whose only expression observes that
 * event.
 */
package Scenario;

import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEventExpression;
import ZalveTo.ACLClass.ACLEventProcessor;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;
import ZalveTo.ACLClass.ScenarioTask;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.ScenarioParameter;
import ZalveTo.classtrn.StaticScenarioTaskType;

import Scenario.MyAnnotation.MyAnnotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.list.SetUniqueList;

@MyAnnotations.Scenario(name = "RemoveTitleFollowsAddTitle", owner = "TitleTableContract", trigger = "titleAdditionCompleted")
public class RemoveTitleFollowsAddTitleScenario extends ACLScenario {
    public final static String SELFNAME = "RemoveTitleFollowsAddTitleScenario";
    public final static String TRIGGERNAME = "titleAdditionCompleted";
    public final static Boolean HASPARAMETERS = true;
    /**
     * Holds just titleDeletionCompleted, wrapped as a unique list so adding the same name again
     * has no effect.
     */
    public final static List<String> EXPECTEDEVENTNAMES;

    //=== CONSTRUCTOR =======\\
 public RemoveTitleFollowsAddTitleScenario(ACLContract ownerContract, ACLEventType trigger) { //This is always the super-constructor for ANY ACLScenario.
   super(ownerContract, trigger);
 }

 static {
     List<String> expectedEvents = new ArrayList<>();
     expectedEvents.add("titleDeletionCompleted");
     // Remove duplicates
     EXPECTEDEVENTNAMES  = SetUniqueList.setUniqueList(expectedEvents);
 }

 @Override
 protected void initializeParameterMap() {
     // Of the two trigger slots, only slot 0 is passed on; slot 1 appears nowhere else in this
     // class.
     parameterMap.put("titleAdditionCompleted", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null)))); //it is from the triggering event
     // The same object as the trigger's slot 0, not a copy.
     parameterMap.put("titleDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("titleAdditionCompleted").get(0)))); //it is from the triggering event
 }

 @Override
 protected void initializeTasksForScenario() {
    // A StaticScenarioTaskType takes no condition; its single expression starts in CREATED and is
    // the only constituent added.
    ScenarioTask st1 = new StaticScenarioTaskType(this,1);
    st1.addACLEventProcessorToTask(
         new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                 .observeEvent(new EventToObserve("titleDeletionCompleted", 1))
     );
     this.getConstituentsEventProcessors().add(st1);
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
