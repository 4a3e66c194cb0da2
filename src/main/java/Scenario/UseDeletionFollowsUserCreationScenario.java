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

/**
 * The owner differs from the loan scenarios, and the trigger string matches TRIGGERNAME with no
 * quotes.
 */
@MyAnnotations.Scenario(name = "UseDeletionFollowsUserCreation", owner = "UserTableContract", trigger = "userAdditionCompleted")
public class UseDeletionFollowsUserCreationScenario extends ACLScenario {
    /********************************************** CONSTANTS ***********************************************************/
    public static final String SELFNAME = "UseDeletionFollowsUserCreationScenario";
    public static final String TRIGGERNAME = "userAdditionCompleted";
    /**
     * This is returned by scenarioHasParameterizedEvents and is true even though there is only one
     * parameter slot.
     */
    public static final Boolean HASPARAMETERS = true;

    public static final List<String> EXPECTEDEVENTNAMES;

//Initializing the constant that are common across instances of this class
    static {
        // The trigger is not part of this list; only the follow-up event userDeletionCompleted is
        // expected.
        List<String> expectedEvents= new ArrayList<>();
        expectedEvents.add("userDeletionCompleted");
        // This single-entry list is static and shared across every instance.
        EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
    }


    /******************************************* CONSTRUCTOR FOR CLASSTRN *******************************************
     * This constructor is responsible for initializing an instance of the class that represents the self-adaptive
     * system's monitoring framework. It takes the descriptions provided and uses them to set up the initial state
     * of the class instance. This involves initializing any required resources, setting up internal structures,
     * and preparing the instance for monitoring tasks.*/

    public UseDeletionFollowsUserCreationScenario(ACLContract ownerContract, ACLEventType trigger) {
        super(ownerContract,trigger);
    }

    /****************************************** INITILIAZING PARAMETERS **********************************************
     * This method is all about defining the parameters that are relevant to the self-adaptive system's monitoring.
     * It sets up the scenario's parameters, which can be used to specify various aspects of the monitoring process.
     * These parameters could include things like thresholds, events, or conditions that the class will focus on when
     * monitoring the system's behavior.
     **/
    @Override
    protected void initializeParameterMap(){
        // The trigger has a single parameter slot and no condition slot, because no
        // ChoiceAlternativeTask is built here.
        parameterMap.put(TRIGGERNAME, new ArrayList<>(Arrays.asList(new ScenarioParameter(null))));
        // This reuses the trigger's slot 0 object itself, not a copy, so both event names refer to
        // one ScenarioParameter.
        parameterMap.put("userDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0))));
    }

    /*************************************** DEFINING TASKS FOR SCENARIO *****************************************
     * Defining tasks involves specifying the sequence of actions that the class will perform when monitoring the
     * self-adaptive system. These tasks could include capturing data, analyzing events or conditions, making decisions,
     * and triggering responses. The method might include the creation of task instances, configuration of task parameters,
     *  and establishing relationships between tasks that define their execution order.
     **/
    @Override
    protected void initializeTasksForScenario() {
        /***** Order Block */
        ScenarioTask st1 = new StaticScenarioTaskType(this, 1);
        // StaticScenarioTaskType takes no condition, so the expression is added directly instead
        // of being split into choice and alternative.
        st1.addACLEventProcessorToTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("userDeletionCompleted",1)));
        // This is the only task, with id 1.
        getConstituentsEventProcessors().add(st1);
    }

    /* ************************************** Overridden methods  ************************************** */
    @Override
    public String getListenerName() {
        return this.SELFNAME;
    }
    @Override
    protected Map<String, List<ScenarioParameter>> getParameterMap() {
        return this.parameterMap;
    }
    @Override
    protected Boolean scenarioHasParameterizedEvents() {
        return this.HASPARAMETERS;
    }
    @Override
    public List<String> getExpectedEvents() {
        return EXPECTEDEVENTNAMES;
    }
    @Override
    protected String getExpectedTriggeringEventName() {
        return this.TRIGGERNAME;
    }


}//end of class
