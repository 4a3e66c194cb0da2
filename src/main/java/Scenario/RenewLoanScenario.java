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
 * The trigger here includes the single quotes and must equal TRIGGERNAME character for character,
 * since that constant is both the parameter-map key and the expected triggering event name.
 */
@MyAnnotations.Scenario(name = "RenewLoan", owner = "LoanTableContract", trigger = "\'renewLoanRequested\'")
public class RenewLoanScenario extends ACLScenario {
/********************************************** CONSTANTS ***********************************************************/
    public static final String SELFNAME = "RenewLoanScenario";
    /**
     * The escaped quotes are part of the value, so the stored name is 'renewLoanRequested' with
     * the quotes included.
     */
    public static final String TRIGGERNAME ="\'renewLoanRequested\'";
    public static final Boolean HASPARAMETERS = true;

    /**
     * This list is shared by every instance and returned directly by getExpectedEvents, so any
     * change made through it is seen by all scenarios of this type.
     */
    public static final List<String> EXPECTEDEVENTNAMES;
    /***************************************ESTABLISHING EXPECTED EVENTS *********************************
     * The class starts by defining the types of events it expects to receive, returned by the getExpectedEvents
     * method. These events are critical to the functioning of the monitoring process as they provide the
     * necessary input data. The expected events can include actions or conditions that the class
     * is designed to monitor.
     * **/
    static {
        List<String> expectedEvents = new ArrayList<String>();
        // The trigger itself is not listed here. Event names, including the spelling of
        // loanRenewedCompeleted, must match the names used in initializeParameterMap and
        // initializeTasksForScenario exactly.
        expectedEvents.add("reportExceedLimit");
        expectedEvents.add("checkHasFee");
        expectedEvents.add("reportHasFee");
        expectedEvents.add("checkDoesLoanExist");
        expectedEvents.add("checkDoesExceedRenewLimit");
        expectedEvents.add("reportLoanDoesNotExist");
        expectedEvents.add("reportExceedRenewLimit");
        expectedEvents.add("loanRenewed");
        expectedEvents.add("loanRenewedCompeleted");
        // SetUniqueList keeps the first occurrence of each name in insertion order and rejects
        // later duplicate adds, so a repeated name does not appear twice.
        EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
    }

    /******************************************* CONSTRUCTOR FOR CLASSTRN *******************************************
     * This constructor is responsible for initializing an instance of the class that represents the self-adaptive
     * system's monitoring framework. It takes the descriptions provided and uses them to set up the initial state
     * of the class instance. This involves initializing any required resources, setting up internal structures,
     * and preparing the instance for monitoring tasks.*/

    public RenewLoanScenario(ACLContract ownerContract, ACLEventType trigger) {
        // Parameters and tasks are set up in initializeParameterMap and
        // initializeTasksForScenario, not in this constructor.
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
        // The trigger entry must be put first because the following lines read from it. It has
        // four slots: slots 0 to 2 are inputs to the task conditions, and slot 3 is paired with
        // each condition's name.
        parameterMap.put(TRIGGERNAME, new ArrayList<>(Arrays.asList(new ScenarioParameter(null),
                new ScenarioParameter(null), new ScenarioParameter(null), new ScenarioParameter(null))));
        // These are the same ScenarioParameter objects as trigger slots 0 to 2, not copies.
        // Reordering them would change which trigger slot each event position refers to.
        parameterMap.put("loanRenewed", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),parameterMap.get(TRIGGERNAME).get(1), parameterMap.get(TRIGGERNAME).get(2))));
        parameterMap.put("loanRenewedCompeleted", new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),parameterMap.get(TRIGGERNAME).get(1), parameterMap.get(TRIGGERNAME).get(2))));

    }
    /*************************************** DEFINING TASKS FOR SCENARIO *****************************************
     * Defining tasks involves specifying the sequence of actions that the class will perform when monitoring the
     * self-adaptive system. These tasks could include capturing data, analyzing events or conditions, making decisions,
     * and triggering responses. The method might include the creation of task instances, configuration of task parameters,
     *  and establishing relationships between tasks that define their execution order.
     **/
    @Override
    protected void initializeTasksForScenario() {
        /*
        In the first OR block, the statement that is $choice.reportExceedLimit
        and later the alternative option is $alternative.checkHasFee. So the idea is to make these event observable.
         Hence, we need to return an expression consisting of these two events.
         Moreover, in the OR block, only one of the event is expected to occur so in the returning expression we ensure that.*/
        /***** OR Block */
        //$or(
        //	0: $choice.reportExceedLimit,
        //	0: $alternative.checkHasFee,
        ConditionToBeChecked DoesExceedLimitCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesExceedLimit", parameterMap.get(TRIGGERNAME).get(3)),
                new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0))),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // Task ids run 1 to 4 in creation order. The condition compares DoesExceedLimit, with slot
        // 0 as its only input, against true using Equalto.
        ScenarioTask st1 = new ChoiceAlternativeTask(this,1, DoesExceedLimitCondition);
        ((ChoiceAlternativeTask) st1).setChoiceTask(new ACLEventExpression(st1,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("reportExceedLimit",1)));
        ((ChoiceAlternativeTask) st1).setAlternativeTask(new ACLEventExpression(st1,
                ACLEventProcessor.EventProcessorState.CREATED).
                observeEvent(new EventToObserve("checkHasFee",1)));
        // Tasks are appended in the order they are declared, so moving a block changes its
        // position among the constituent processors.
        getConstituentsEventProcessors().add(st1);

        /***** OR Block */
        //$or(
        //	1: $choice.reportHasFee,
        //	1: $alternative.checkDoesLoanExist,
        ConditionToBeChecked HasFeeCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("HasFee", parameterMap.get(TRIGGERNAME).get(3)),
                new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0))),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // HasFee also takes only trigger slot 0 as input.
        ScenarioTask st2 = new ChoiceAlternativeTask(this, 2, HasFeeCondition);
        ((ChoiceAlternativeTask) st2).setChoiceTask(new ACLEventExpression(st2,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                        new EventToObserve("reportHasFee",1)));
        ((ChoiceAlternativeTask) st2).setAlternativeTask(new ACLEventExpression(st2,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                new EventToObserve("checkDoesLoanExist",1)));
        getConstituentsEventProcessors().add(st2);

        /***** OR Block*/
        //$or(
        //	0: $choice.checkDoesExceedRenewLimit,
        //	1: $alternative.reportLoanDoesNotExist,

        ConditionToBeChecked DoesLoanExistCondition = new ConditionToBeChecked(new ObservabilityInformation(
                Pair.of("DoesLoanExist", parameterMap.get(TRIGGERNAME).get(3)), new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0),
                                parameterMap.get(TRIGGERNAME).get(1),parameterMap.get(TRIGGERNAME).get(2))),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // Unlike the other three conditions, DoesLoanExist takes slots 0, 1 and 2 as inputs.
        ScenarioTask st3 = new ChoiceAlternativeTask(this,3, DoesLoanExistCondition);
        ((ChoiceAlternativeTask) st3).setChoiceTask(new ACLEventExpression(st3,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                new EventToObserve("checkDoesExceedRenewLimit",1)));
        ((ChoiceAlternativeTask) st3).setAlternativeTask(new ACLEventExpression(st3,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                new EventToObserve("reportLoanDoesNotExist",1)));
        getConstituentsEventProcessors().add(st3);

        /***** OR Block*/
        //$or(
        //	0: $choice.reportExceedRenewLimit,
        //	0: $alternative. { $and(
        //			0: $alternative.loanRenewed,
        //			0: $alternative.loanRenewedCompeleted,
        //		),

        //->$choice.checkDoesExceedRenewLimit is observability information

        ConditionToBeChecked DoesExceedRenewLimitCondition = new ConditionToBeChecked(new ObservabilityInformation(
                Pair.of("DoesExceedRenewLimit", parameterMap.get(TRIGGERNAME).get(3)), new ArrayList<>(Arrays.asList(parameterMap.get(TRIGGERNAME).get(0))),
                ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);

        // The alternative requires both loanRenewed and loanRenewedCompeleted. The second event is
        // built without the count argument that the first one passes.
        ScenarioTask st4 = new ChoiceAlternativeTask(this,4, DoesExceedRenewLimitCondition);
        ((ChoiceAlternativeTask) st4).setChoiceTask(new ACLEventExpression(st4,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                new EventToObserve("reportExceedRenewLimit",1)));
        ((ChoiceAlternativeTask) st4).setAlternativeTask(new ACLEventExpression(st4,
                ACLEventProcessor.EventProcessorState.CREATED).observeEvent(
                new EventToObserve("loanRenewed",1))
                .and(new EventToObserve("loanRenewedCompeleted")));
        getConstituentsEventProcessors().add(st4);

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
        // This returns the shared static list itself, not a copy.
        return EXPECTEDEVENTNAMES;
    }
    @Override
    protected String getExpectedTriggeringEventName() {
        // This returns the quoted form, which matches the parameter-map key.
        return this.TRIGGERNAME;
    }

}//end of class
