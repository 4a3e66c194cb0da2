/*
 * Names an observability method through the pair's left element and carries its argument list and
 * return kind. ConditionToBeChecked uses the kind to choose between equality and the operator
 * switch.
 */
package ZalveTo.classtrn;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Names an observability method together with its parameters and the kind of
 * value it returns.
 *
 */


public class ObservabilityInformation {
	private Pair<String, Object> observabilityInformation;
	/**
	 * Must not be null, since ConditionToBeChecked calls size on it; every element must be a
	 * ScenarioParameter.
	 */
	private List<Object> parameters;
	private ConditionToBeChecked.ObservabilityType observabilityType;

	public ObservabilityInformation(Pair<String, Object> observabilityInformation, List<Object> parameters,
			ConditionToBeChecked.ObservabilityType observabilityType) {
		super();
		this.observabilityInformation = observabilityInformation;
		this.parameters = parameters;
		this.observabilityType = observabilityType;
	}

	public Pair<String, Object> getObservabilityInformation() {
		return observabilityInformation;
	}

	public ConditionToBeChecked.ObservabilityType getObservabilityType() {
		return observabilityType;
	}

	public List<Object> getParameters() {
		return parameters;
	}

}
