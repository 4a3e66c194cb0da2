/*
 * Holds a scenario parameter value that is either set directly or resolved on first read by
 * calling a named observability on another parameter's value.
 */
package ZalveTo.classtrn;

import Scenario.Utility.StringUtils;

import org.apache.commons.lang3.tuple.Pair;

public class ScenarioParameter {
	
	private Object value;
	private Pair<String,ScenarioParameter> observabilityInformation;
	
	public ScenarioParameter(Object value){
		
		this.value=value;
		
		
	}
	public ScenarioParameter(Object value, Pair<String, ScenarioParameter> observabilityInfo) {

		this.value=value;
		this.observabilityInformation=observabilityInfo;
		
	}
	public Object getParameterValue(){
		
		if(this.value==null && this.observabilityInformation!=null){
			// Resolve the value lazily through the observability of the referenced contract instance
			String observability=this.observabilityInformation.getLeft();
			// Resolving the referenced parameter may recurse through its own observability. A
			// resolved result is cached, while a null result leaves value null, so the next call
			// tries again.
			final Object contractInstanceVar= this.observabilityInformation.getRight().getParameterValue();
				
			if(StringUtils.isNotEmpty(observability) && contractInstanceVar!=null)
				this.value=ReflectionUtility.getObservabilityReturnValue(observability, contractInstanceVar);
										
		
		
		}
		return this.value;
	}
	public void setValue(final Object value) {
		// value.toString() throws NullPointerException on a null value, so null cannot be set
		// through this method.
		PrintToScreen.printToScreen("Setting the parameterValue to: "+value.toString());
		
		this.value=value;
		
	}
	
	/**
	 * Returns the stored value without attempting resolution.
	 */
	public Object getValue(){
		
		return this.value;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the resolved value, so an unbound parameter hashes to 31 and the hash changes
		// once a value is bound.
		result = prime * result
				+ ((getParameterValue() == null) ? 0 : this.value.hashCode());
		return result;
	}


	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ScenarioParameter)) {
			return false;
		}
		final ScenarioParameter other = (ScenarioParameter) obj;
		// Two parameters with no resolvable value compare equal.
		if (getParameterValue() == null) {
			if (other.getParameterValue() != null) {
				return false;
			}
		} else if (!getParameterValue().equals(other.getParameterValue())) {
			return false;
		}
		return true;
	}
	
	
}
