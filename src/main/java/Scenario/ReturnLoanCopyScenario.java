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
 * The trigger here is unquoted and equal to TRIGGERNAME, which keys the parameter map.
 */
@MyAnnotations.Scenario(name = "ReturnLoanCopy", owner = "LoanTableContract", trigger = "returnLoanRequested")
public class ReturnLoanCopyScenario extends ACLScenario {
/********************************************** CONSTANTS ***********************************************************/
    public static final String SELFNAME = "ReturnLoanCopyScenario";
    /**
     * Unlike RenewLoanScenario, this name carries no surrounding quotes.
     */
    public static final String TRIGGERNAME = "returnLoanRequested";
    public static final Boolean HASPARAMETERS = true;


    /**
     * This static list is shared across instances and returned as is by getExpectedEvents.
     */
    public static final List<String> EXPECTEDEVENTNAMES;


    static {
        List<String> expectedEvents= new ArrayList<>();
        expectedEvents.add("checkDoesLoanOverdue");
        expectedEvents.add("reportLoanDoesNotExist");
        expectedEvents.add("applyOverDueFee");
        expectedEvents.add("loanDeleted");
        expectedEvents.add("loanDeletionCompleted");
        expectedEvents.add("itemReturned");
        // Duplicate names are dropped and the first occurrence keeps its position.
        EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
    }

    /******************************************* CONSTRUCTOR FOR CLASSTRN *******************************************
     * This constructor is responsible for initializing an instance of the class that represents the self-adaptive
     * system's monitoring framework. It takes the descriptions provided and uses them to set up the initial state
     * of the class instance. This involves initializing any required resources, setting up internal structures,
     * and preparing the instance for monitoring tasks.*/

    public ReturnLoanCopyScenario(ACLContract ownerContract, ACLEventType trigger) {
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
        // The trigger entry must be created first because the entries below reuse its
        // ScenarioParameter objects. Slot 3 is paired with each condition's name, and slots 0 to 2
        // are condition inputs.
        parameterMap.put(TRIGGERNAME, new ArrayList<>(Arrays.asList(new ScenarioParameter(null),
                new ScenarioParameter(null), new ScenarioParameter(null), new ScenarioParameter(null))));
        // applyOverDueFee binds only trigger slot 0.
        parameterMap.put("applyOverDueFee", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0))));
        // loanDeleted and loanDeletionCompleted both refer to the same objects as trigger slots 0
        // to 2.
        parameterMap.put("loanDeleted", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0), parameterMap.get(TRIGGERNAME).get(1),
                parameterMap.get(TRIGGERNAME).get(2))));
        parameterMap.put("loanDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),parameterMap.get(TRIGGERNAME).get(1),
                parameterMap.get(TRIGGERNAME).get(2))));
        // itemReturned uses trigger slots 1 and 2 and leaves out slot 0, so its first position
        // refers to slot 1.
        parameterMap.put("itemReturned", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(1), parameterMap.get(TRIGGERNAME).get(2))));
    }

    /*************************************** DEFINING TASKS FOR SCENARIO *****************************************
     * Defining tasks involves specifying the sequence of actions that the class will perform when monitoring the
     * self-adaptive system. These tasks could include capturing data, analyzing events or conditions, making decisions,
     * and triggering responses. The method might include the creation of task instances, configuration of task parameters,
     *  and establishing relationships between tasks that define their execution order.
     **/
    @Override
    protected void initializeTasksForScenario() {
        /***** OR Block */
        //$or(
        //	0: $choice.checkDoesLoanOverdue,
        //	1: $alternative.reportLoanDoesNotExist,

        ConditionToBeChecked DoesLoanExistCondition = new ConditionToBeChecked(new ObservabilityInformation(
                Pair.of("DoesLoanExist", parameterMap.get(TRIGGERNAME).get(3)), new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),
                                parameterMap.get(TRIGGERNAME).get(1), parameterMap.get(TRIGGERNAME).get(2))),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // Task 1 compares DoesLoanExist, over slots 0 to 2, against true.
        ScenarioTask st1 = new ChoiceAlternativeTask(this,1, DoesLoanExistCondition);
        ((ChoiceAlternativeTask) st1).setChoiceTask(new ACLEventExpression(st1,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("checkDoesLoanOverdue",1)));
        ((ChoiceAlternativeTask) st1).setAlternativeTask(new ACLEventExpression(st1,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("reportLoanDoesNotExist",1)));
        getConstituentsEventProcessors().add(st1);


        // Overdue loans expect applyOverDueFee, otherwise the loan deletion and item return events
        ConditionToBeChecked DoesLoanOverdueCondition = new ConditionToBeChecked(new ObservabilityInformation(
                Pair.of("DoesLoanOverdue", parameterMap.get(TRIGGERNAME).get(3)), new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),
                            parameterMap.get(TRIGGERNAME).get(1) ,parameterMap.get(TRIGGERNAME).get(2) )),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // Task 2 is added after task 1, and its condition DoesLoanOverdue takes the same three
        // inputs. The alternative chains three events with and(); only the first passes a count.
        ScenarioTask st2 = new ChoiceAlternativeTask(this,2, DoesLoanOverdueCondition);
        ((ChoiceAlternativeTask) st2).setChoiceTask(new ACLEventExpression(st2,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("applyOverDueFee",1)));
        ((ChoiceAlternativeTask) st2).setAlternativeTask(new ACLEventExpression(st2,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("loanDeleted",1)).
                and(new EventToObserve("loanDeletionCompleted")).
                and(new EventToObserve("itemReturned")));
        // The addition order here defines the order of the constituent processors.
        getConstituentsEventProcessors().add(st2);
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
