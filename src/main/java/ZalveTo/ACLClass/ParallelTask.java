/*
 * Activates all its constituents at once when it is set up, unlike the one-after-another
 * activation in ACLScenario.run.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.ScenarioTaskType;

import java.util.ArrayList;
import java.util.List;

public class ParallelTask extends ScenarioTask{

	private final List<ACLEventProcessor> taskConstituents = new ArrayList<>();


	public ParallelTask(ACLScenario owner, Integer taskId) {
		super(owner,ScenarioTaskType.Dynamic,taskId);
	}
	/**
	 * Returns this so that additions can be chained.
	 */
	public ParallelTask addAParallelTask(ACLEventProcessor task)
	{
		this.taskConstituents.add(task);
		return this;
	}
	public List<ACLEventProcessor> getTaskConstituents()
	{
		return taskConstituents;
	}
	@Override
	public void setUpToAcceptEvents() {
		this.taskStatus=EventProcessorState.SET;
		super.addACLEventProcessorsToTask(taskConstituents);
		getConstituentsEventProcessors().forEach(constituent->constituent.setUpToAcceptEvents());
	}
}
