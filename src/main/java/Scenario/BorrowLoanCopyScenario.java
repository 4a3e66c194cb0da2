/*
 * Defines the library scenario for borrowing one copy, started by a loanRequested event that
 * carries four values: user, ISBN, copy number and id. initializeParameterMap creates shared
 * placeholders for those values, and initializeTasksForScenario then builds six
 * ChoiceAlternativeTask objects that read them. Each task tests a boolean observation against
 * true. Its choice branch observes a report event, or for task 6 both loanAdded and itemBorrowed.
 * Its alternative branch observes the next check event, or reportItemNotAvailable for task 6. The
 * parameter map must be filled before the tasks are built, because every condition calls
 * parameterMap.get("loanRequested") and uses its entries.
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
 *<p>This class presents a scenario in library management system</p>
 *<h2>Scenario Name:</h2>
 *<strong>BorrowLoanCopyScenario</strong>
 *<h2>Owner:</h2>
 *<strong>LoanTableContract</strong>
 *<h2>Trigger:</h2>
 *<strong>loanRequested(user, ISBN, copyNumber,id)</strong>
 *  
 *<h2>Observable Constituent Events:</h2>
 *<ul>
 *<li><strong>report user invalid</strong></li>
 *<li><strong>check ISBN invalid</strong></li>
 *<li><strong>report ISBN invalid</strong></li>
 *<li><strong>check copy number invalid</strong></li>
 *<li><strong>report copy number invalid</strong></li>
 *<li><strong>check loan limit exceeded</strong></li>
 *<li><strong>report loan limit exceeded</strong></li>
 *<li><strong>check has fee</strong></li>
 *<li><strong>report has fee</strong></li>
 *<li><strong>check item available</strong></li>
 *<li><strong>add loan</strong></li>
 *<li><strong>item lent</strong></li>
 *<li><strong>report item unavailable</strong></li>
 *</ul>
 *
 */
@MyAnnotations.Scenario(name="BorrowLoanCopy",owner="LoanTableContract",trigger="loanRequested")
public class BorrowLoanCopyScenario extends ACLScenario {
    
	/**
	 * Returned by getListenerName as this scenario's listener name.
	 */
	public static final String SELFNAME="BorrowLoanCopyScenario";
	/**
	 * This must equal the parameterMap key used for the trigger's placeholders, because every
	 * condition in initializeTasksForScenario reads the "loanRequested" entry;
	 * getExpectedTriggeringEventName also returns it.
	 */
	public static final String TRIGGERNAME = "loanRequested";
	/**
	 * Returned by scenarioHasParameterizedEvents; true matches the placeholders that
	 * initializeParameterMap registers for the trigger, loanAdded and itemBorrowed.
	 */
	public static final Boolean HASPARAMETERS=true;
	/**
	 * Holds the thirteen event names observed across the six tasks, in the order the tasks refer
	 * to them, and is returned by getExpectedEvents.
	 */
	public static final List<String> EXPECTEDEVENTNAMES;
	static{
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("reportUserInvalid");
		expectedEvents.add("checkDoesISBNInvalid");
		expectedEvents.add("reportISBNInvalid");
		expectedEvents.add("checkDoesCopyNumberInvalid");
		expectedEvents.add("reportCopyNumberInvalid");
		expectedEvents.add("checkDoesExceedLimit");
		expectedEvents.add("reportExceedLimit");
		expectedEvents.add("checkHasFee");
		expectedEvents.add("reportHasFee");
		expectedEvents.add("checkDoesItemAvailable");
		expectedEvents.add("loanAdded");
		expectedEvents.add("itemBorrowed");
		expectedEvents.add("reportItemNotAvailable");
		// SetUniqueList rejects a later add of a name that is already present. All thirteen names
		// here are distinct, so the list keeps every one in insertion order.
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}
    /**
     * this constructor will invoke the super class constructor with the owner contract and the triggering event
     * @param ownerContract this parameter sets the scenario's owner contract.
     * @param trigger this parameter sets the triggering event of the scenario.
     */
    public BorrowLoanCopyScenario(ACLContract ownerContract, ACLEventType trigger) {
        // The owner contract and trigger are handed straight to ACLScenario; this class keeps no
        // state of its own besides the inherited parameterMap.
        super(ownerContract, trigger);
    }

    /**
     * Index order is fixed: 0 is user, 1 is ISBN, 2 is copy number and 3 is id. The loanAdded and
     * itemBorrowed lists hold the same ScenarioParameter objects as the trigger's first three
     * entries, not new ones, so the three events share those placeholders. The id at index 3 is
     * not given to them.
     */
    @Override
    protected void initializeParameterMap(){
        //set parameter for trigger event (loanRequested(user, ISBN, copyNumber,id))
        parameterMap.put("loanRequested", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null), new ScenarioParameter(null),new ScenarioParameter(null))));
        //loanAdded(user, ISBN, copyNumber)
        parameterMap.put("loanAdded", new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0), parameterMap.get("loanRequested").get(1), parameterMap.get("loanRequested").get(2))));
        //itemBorrowed(user, ISBN, copyNumber)
        parameterMap.put("itemBorrowed", new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0), parameterMap.get("loanRequested").get(1), parameterMap.get("loanRequested").get(2))));
     }

    /**
     * Each condition is built the same way: a Pair of the observation name with the trigger's id
     * placeholder (index 3), a list of argument placeholders taken from the trigger, the
     * BOOLEANTYPE kind, and a test of Equalto true. The argument list is what differs between
     * tasks.
     */
    @Override
    protected void initializeTasksForScenario() {
        /*Task-1:(ChoiceAlternative (DoesUserInvalid(user)=true > reportUserInvalid(user,id),checkDoesISBNInvalid(ISBN)))*/
        ConditionToBeChecked DoesUserInvalidCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesUserInvalid",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // The integer is the task's number within the scenario; the six tasks are numbered 1 to 6
        // in the order of the checks. Task 1's condition passes only the user placeholder (index
        // 0).
        ScenarioTask st1 = new ChoiceAlternativeTask(this, 1, DoesUserInvalidCondition);
        //task1's choice task: reportUserInvalid(user,id)
        ((ChoiceAlternativeTask)st1).setChoiceTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportUserInvalid", 1)));
        //task1's alternative task: checkDoesISBNInvalid(ISBN)
        ((ChoiceAlternativeTask)st1).setAlternativeTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("checkDoesISBNInvalid", 1)));
        // The task is registered only after both of its branches are set. The tasks are added in
        // order 1 to 6, so the list of constituent processors matches that order.
        getConstituentsEventProcessors().add(st1);

        /*Task-2:(ChoiceAlternative (DoesISBNInvalid(ISBN)=true > reportISBNInvalid(ISBN,id),checkDoesCopyNumberInvalid(ISBN,CopyNumber)))*/
        ConditionToBeChecked DoesISBNInvalidCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesISBNInvalid",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(1))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // Task 2's condition passes only the ISBN placeholder (index 1).
        ScenarioTask st2 = new ChoiceAlternativeTask(this, 2, DoesISBNInvalidCondition);
        //task2's choice task: reportISBNInvalid(ISBN,id)
        ((ChoiceAlternativeTask)st2).setChoiceTask(new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportISBNInvalid", 1)));
        //task2's alternative task: checkDoesCopyNumberInvalid(ISBN,CopyNumber)
        ((ChoiceAlternativeTask)st2).setAlternativeTask(new ACLEventExpression(st2, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("checkDoesCopyNumberInvalid", 1)));
        // Task 1's alternative observes checkDoesISBNInvalid, which leads to this task; task 2's
        // own alternative observes checkDoesCopyNumberInvalid.
        getConstituentsEventProcessors().add(st2);

        /*Task-3:(ChoiceAlternative (DoesCopyNumberInvalid(ISBN,CopyNumber)=true > reportCopyNumberInvalid(CopyNumber,id),checkDoesExceedLimit(user)))*/
        ConditionToBeChecked DoesCopyNumberInvalidCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesCopyNumberInvalid",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(1),parameterMap.get("loanRequested").get(2))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // DoesCopyNumberInvalid takes two arguments, ISBN and copy number (indices 1 and 2),
        // because a copy number is tested together with its ISBN.
        ScenarioTask st3 = new ChoiceAlternativeTask(this, 3, DoesCopyNumberInvalidCondition);
        //task3's choice task: reportCopyNumberInvalid(CopyNumber,id)
        ((ChoiceAlternativeTask)st3).setChoiceTask(new ACLEventExpression(st3, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportCopyNumberInvalid", 1)));
        //task3's alternative task: checkDoesExceedLimit(user)
        ((ChoiceAlternativeTask)st3).setAlternativeTask(new ACLEventExpression(st3, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("checkDoesExceedLimit", 1)));
        // Task 3's alternative observes checkDoesExceedLimit, the event task 4 follows.
        getConstituentsEventProcessors().add(st3);

        /*Task-4:(ChoiceAlternative (DoesExceedLimit(user)=true > reportExceedLimit(user,Limit,id),checkHasFee(user)))*/
        ConditionToBeChecked DoesExceedLimitCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesExceedLimit",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // Task 4's condition passes the user placeholder (index 0) again, the same object task 1
        // used.
        ScenarioTask st4 = new ChoiceAlternativeTask(this, 4, DoesExceedLimitCondition);
        //task4's choice task: reportExceedLimit(user,Limit,id)
        ((ChoiceAlternativeTask)st4).setChoiceTask(new ACLEventExpression(st4, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportExceedLimit", 1)));
        //task4's alternative task: checkHasFee(user)
        ((ChoiceAlternativeTask)st4).setAlternativeTask(new ACLEventExpression(st4, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("checkHasFee", 1)));
        // Task 4's alternative observes checkHasFee, the event task 5 follows.
        getConstituentsEventProcessors().add(st4);

        /*Task-5:(ChoiceAlternative (HasFee(user)=true > reportHasFee(user,id),checkDoesItemAvailable(user,ISBN,CopyNumber)))*/
        ConditionToBeChecked HasFeeCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("HasFee",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // HasFee is tested on the user placeholder alone (index 0).
        ScenarioTask st5 = new ChoiceAlternativeTask(this, 5, HasFeeCondition);
        //task5's choice task: reportHasFee(user,id)
        ((ChoiceAlternativeTask)st5).setChoiceTask(new ACLEventExpression(st5, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportHasFee", 1)));
        //task5's alternative task: checkDoesItemAvailable(user,ISBN,CopyNumber)
        ((ChoiceAlternativeTask)st5).setAlternativeTask(new ACLEventExpression(st5, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("checkDoesItemAvailable", 1)));
        // Task 5's alternative observes checkDoesItemAvailable, the event task 6 follows.
        getConstituentsEventProcessors().add(st5);

        /*Task-6:(ChoiceAlternative (DoesItemAvailable(user,ISBN,CopyNumber)=true > loanAdded(user,ISBN,CopyNumber) & itemBorrowed(user,ISBN,CopyNumber),reportItemNotAvailable(CopyNumber,id)))*/
        ConditionToBeChecked DoesItemAvailableCondition = new ConditionToBeChecked(new ObservabilityInformation(Pair.of("DoesItemAvailable",parameterMap.get("loanRequested").get(3)),new ArrayList<>(Arrays.asList(parameterMap.get("loanRequested").get(0),parameterMap.get("loanRequested").get(1),parameterMap.get("loanRequested").get(2))),ConditionToBeChecked.ObservabilityType.BOOLEANTYPE),true,ConditionToBeChecked.Operator.Equalto);
        // DoesItemAvailable is the only condition given three arguments: user, ISBN and copy
        // number (indices 0 to 2).
        ScenarioTask st6 = new ChoiceAlternativeTask(this, 6, DoesItemAvailableCondition);
        //task6's choice task: loanAdded(user,ISBN,CopyNumber) & itemBorrowed(user,ISBN,CopyNumber)
        ((ChoiceAlternativeTask)st6).setChoiceTask(new ACLEventExpression(st6, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("loanAdded", 1)).and(new EventToObserve("itemBorrowed")));
        //alternative task: reportItemNotAvailable(CopyNumber,id)
        ((ChoiceAlternativeTask)st6).setAlternativeTask(new ACLEventExpression(st6, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("reportItemNotAvailable", 1)));
        // Task 6 reverses the branch pattern: its choice branch observes loanAdded together with
        // itemBorrowed through and(), with no count argument on the second event. Its alternative
        // observes reportItemNotAvailable, which is the failure report here.
        getConstituentsEventProcessors().add(st6);


     }

     /**
      * Returns SELFNAME.
      */
     @Override
     public String getListenerName(){
          return SELFNAME;
     }
    
     
     /**
      * Returns the inherited map itself rather than a copy, so changes made by callers reach the
      * placeholders the conditions hold.
      */
     @Override
     protected Map<String, List<ScenarioParameter>> getParameterMap(){
          return this.parameterMap;   
     }

     /**
      * Returns the HASPARAMETERS constant.
      */
     @Override
     protected Boolean scenarioHasParameterizedEvents(){
          return HASPARAMETERS;
     }
     
     /**
      * Returns the shared static list, so every instance of this scenario gets the same list
      * object.
      */
     @Override
     public List<String> getExpectedEvents(){
   	  return EXPECTEDEVENTNAMES;
     } 
     
     /**
      * Returns TRIGGERNAME, which must equal the key initializeParameterMap uses for the trigger's
      * placeholders.
      */
     @Override
     protected String getExpectedTriggeringEventName(){
   	  return TRIGGERNAME;
     }
}
