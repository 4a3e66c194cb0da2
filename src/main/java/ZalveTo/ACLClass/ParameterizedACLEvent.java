/*
 * Wraps an event with a list of parameter values and forwards name, id, timestamp, source and
 * observation to the wrapped event. Its hasParameter always returns true, which the casts to this
 * type after hasParameter checks in the scenario and ForTask code depend on.
 */
package ZalveTo.ACLClass;

import java.util.ArrayList;
import java.util.List;

public class ParameterizedACLEvent implements ACLEventType {

	private final ACLEventType event;
	private List<Object> parameterValues ;

	
	public ParameterizedACLEvent(ACLEventType event, Object value) {

		this.event = event;
		parameterValues = new ArrayList<>();
		parameterValues.add(value);
	}

	public ParameterizedACLEvent(ACLEventType event, List<Object> values) {

		this.event = event;
		// Both constructors copy values into a new list, so later changes to the caller's list do
		// not reach this event.
		parameterValues = new ArrayList<>();
		parameterValues.addAll(values);
	}

	public List<Object> getParameterValue() {
		// Returns the internal list itself, so callers can change this event's values.
		return parameterValues;
	}

	public ACLEventType getEvent() {
		return event;
	}

	@Override
	public String toString() {
		// Each value is appended without a separator after the wrapped event's text.
		StringBuilder eventString = new StringBuilder(event.toString());
		parameterValues.forEach(parameter -> eventString.append(parameter.toString()));
		return eventString.toString();
	}

	@Override
	public long getTimeStamp() {
		return this.getEvent().getTimeStamp();
	}

	@Override
	public String getEventName() {
		return this.getEvent().getEventName();
	}

	@Override
	public Integer geteventId() {
		return this.getEvent().geteventId();
	}

	@Override
	public Object getSource() {
		return this.getEvent().getSource();
	}
	
	@Override
	public boolean hasParameter() {
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((event == null) ? 0 : event.hashCode());
		// Values are part of identity, so the same wrapped event with different values is not
		// equal.
		result = prime * result + ((parameterValues == null) ? 0 : parameterValues.hashCode());
		return result;
	} 
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ParameterizedACLEvent))
			return false;
		ParameterizedACLEvent other = (ParameterizedACLEvent) obj;
		if (event == null) {
			if (other.event != null)
				return false;
		} else if (!event.equals(other.event))
			return false;
		if (parameterValues == null) {
			if (other.parameterValues != null)
				return false;
		} else if (!parameterValues.equals(other.parameterValues))
			return false;
		return true;
	}
	
	// Just forwards the stuff!!
	@Override
	public boolean isUnqiuelyObservable() {
		return event.isUnqiuelyObservable();
	}
	@Override
	public boolean hasBeenObseved() {
		return event.hasBeenObseved();
	}
	@Override
	public void Observe() {
		// Observing through the wrapper marks the wrapped event, so both report the same
		// observation state.
		event.Observe();
		
	}
	@Override
	public boolean canBeObserved() {
		return event.canBeObserved();
	}
}
