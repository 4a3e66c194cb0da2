/*
 * Repeats one task once for each element of a list that an observability on the contract returns
 * at runtime. getNumberOfForTaskConstituents reads and caches that list. setTaskToBeRepeated then
 * wraps a task together with the element at a given index, and activation sets up every wrapper.
 * parametrIndexMap tells the wrappers which parameter position of an event to compare with their
 * element.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.ObservabilityInformation;
import ZalveTo.classtrn.PrintToScreen;
import ZalveTo.classtrn.ReflectionUtility;
import ZalveTo.classtrn.ScenarioTaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForTask  extends ScenarioTask {

	private ObservabilityInformation observabilityInformation;
	private final Map<String, Integer> parametrIndexMap;
	private Integer numberOfForTaskConstituents;
	private final List<ACLEventProcessor> forConstituents;
	private List<?> expectedParameterList;

	public ForTask(ACLScenario owner, Integer taskId, ObservabilityInformation observabilityInfo) {
		super(owner, ScenarioTaskType.Dynamic, taskId);
		observabilityInformation = observabilityInfo;
		parametrIndexMap = new HashMap<>();
		numberOfForTaskConstituents = 0;
		forConstituents = new ArrayList<>();
	}

	public ObservabilityInformation getObservabilityInformation() {
		return observabilityInformation;
	}

	public void setTaskToBeRepeated(ACLEventProcessor task, Integer index) {
		// Needs expectedParameterList from an earlier getNumberOfForTaskConstituents call; for
		// example, with the list ["x", "y"], index 1 wraps the task with "y".
		forConstituents.add(new ForTaskConstituents(this, task, expectedParameterList.get(index)));
	}

	public void addEventParameterIndexInformation(String eventName, Integer parameterIndex) {
		parametrIndexMap.put(eventName, parameterIndex);

	}

	public Integer getNumberOfForTaskConstituents() {

		Object contractInstance = ReflectionUtility.resolveContractInstance(observabilityInformation);
		String observabilityName = observabilityInformation.getObservabilityInformation().getLeft();
		Object obsReturnValue = ReflectionUtility.getObservabilityReturnValue(observabilityName, contractInstance);
		// A result that is not a list, including null, gives zero repetitions and keeps any list
		// cached earlier.
		if (obsReturnValue instanceof List) {
			expectedParameterList = ((List<?>) obsReturnValue);
			numberOfForTaskConstituents = expectedParameterList.size();
		} else {
			numberOfForTaskConstituents = 0;
			PrintToScreen.printErrorToScreen("Expected the observability: " + observabilityName
					+ " to return list type but recieved: " + (obsReturnValue == null ? null : obsReturnValue.getClass().getTypeName()));
		}
		return numberOfForTaskConstituents;
	}

	@Override
	public void setUpToAcceptEvents() {
		taskStatus = EventProcessorState.SET;
		// The wrappers join this task only now, at activation, and are all set up together.
		super.addACLEventProcessorsToTask(forConstituents);
		this.getConstituentsEventProcessors().forEach(contituent -> contituent.setUpToAcceptEvents());

	}

	public Map<String, Integer> getParameterIndexMap() {
		return this.parametrIndexMap;
	}
}
