/*
 * A ScenarioTask fixed to the Static task type, built from an owner processor and a task id.
 */
package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLEventProcessor;
import ZalveTo.ACLClass.ScenarioTask;

public class StaticScenarioTaskType extends ScenarioTask {

	public StaticScenarioTaskType(ACLEventProcessor owner,Integer taskid) {
		
		super(owner,ScenarioTaskType.Static,taskid);
		
	}

	

	

}
