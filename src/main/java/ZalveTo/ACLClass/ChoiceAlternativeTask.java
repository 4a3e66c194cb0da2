/*
 * Chooses between two branches when it is activated. The condition is evaluated at that moment;
 * the selected branch is set up to accept events and the other one is skipped.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.ConditionToBeChecked;
import ZalveTo.classtrn.ScenarioTaskType;

public class ChoiceAlternativeTask extends ScenarioTask  {
	private ACLEventProcessor choiceTask;
	private ACLEventProcessor alternativeTask;
	private ConditionToBeChecked condition;

	public ChoiceAlternativeTask(ACLScenario owner, Integer taskid,ConditionToBeChecked condition) {
		super(owner, ScenarioTaskType.Dynamic, taskid);
		this.condition=condition;
	}
	public ACLEventProcessor getChoiceTask() {
		return choiceTask;
	}
	/**
	 * The setters also pass the branch to addACLEventProcessorToTask. Both branches must be set
	 * before activation, because activation dereferences them.
	 */
	public void setChoiceTask(ACLEventProcessor choiceTask) {
		this.choiceTask = choiceTask;
		super.addACLEventProcessorToTask(choiceTask);
	}

	public ACLEventProcessor getAlternativeTask() {
		return alternativeTask;
	}
	public void setAlternativeTask(ACLEventProcessor alternativeTask) {
		this.alternativeTask = alternativeTask;
		super.addACLEventProcessorToTask(alternativeTask);
	}
	public ConditionToBeChecked getCondition() {
		return condition;
	}
	
	@Override
	public void setUpToAcceptEvents() {
		taskStatus=ACLEventProcessor.EventProcessorState.SET;
		if(condition.getConditionResult())
		{
			choiceTask.setUpToAcceptEvents();
			alternativeTask.skip();
			// The skipped branch's forbidden events are removed from this task's set before that
			// branch's set is cleared; in the reverse order nothing would be removed.
			super.getForbiddenEvents().removeAll(alternativeTask.getForbiddenEvents());
			alternativeTask.getForbiddenEvents().clear();
		}
		else
		{
			alternativeTask.setUpToAcceptEvents();
			choiceTask.skip();
			super.getForbiddenEvents().removeAll(choiceTask.getForbiddenEvents());
			choiceTask.getForbiddenEvents().clear();
		}
	}
}
