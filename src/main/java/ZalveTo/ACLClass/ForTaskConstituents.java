/*
 * Wraps one repetition of a ForTask body together with the list element it expects. It forwards
 * state, setup, failure, skipping and event lists to the wrapped task, and filters events by that
 * element before passing them on.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.PrintToScreen;

import java.util.List;
import java.util.Set;

public class ForTaskConstituents implements ACLEventProcessor {

	private final ACLEventProcessor theRepeatedTask;
	private final ForTask ownerTask;
	private final Object expectedParameter;

	public ForTaskConstituents(ForTask ownertask, ACLEventProcessor theRepeatedTask, Object parameter) {
		this.theRepeatedTask = theRepeatedTask;
		expectedParameter = parameter;
		ownerTask = ownertask;
	}

	public ACLEventProcessor getEventProcessor() {
		return theRepeatedTask;
	}

	public Object getExpectedParameter() {
		return expectedParameter;
	}

	@Override
	public void setUpToAcceptEvents() {
		theRepeatedTask.setUpToAcceptEvents();

	}

	@Override
	public EventProcessorState getEventProcesorState() {

		return theRepeatedTask.getEventProcesorState();
	}

	/**
	 * An event is considered only if the wrapped task expects its name, the event can still be
	 * observed, and the task has not already passed.
	 */
	@Override
	public void processEvent(ACLEventType event) {
		// Event parameters are matched as a single value, not as a list of
		// values as in the scenario.
		if(getExpectedEvents().contains(event.getEventName())&&event.canBeObserved()&&!getEventProcesorState().equals(EventProcessorState.PASSED))
		{
			String eventName = event.getEventName();
			// An event named in the owner's index map must carry parameters and have the expected
			// element at the mapped position. For example, the map {"pay": 1}, values ["u", 7] and
			// expected 7 forward the event. A listed event without parameters is dropped.
			if (ownerTask.getParameterIndexMap().containsKey(eventName)) {
				Integer parameterIndex = ownerTask.getParameterIndexMap().get(eventName);
				if (event.hasParameter()) {
					try {
						if (((ParameterizedACLEvent) event).getParameterValue().get(parameterIndex)
								.equals(expectedParameter)) {
							theRepeatedTask.processEvent(event);
							System.out.println("Event:" + eventName + "with parameter" + expectedParameter);
						}
					} catch (Exception e) {
						// Any failure here, such as an index past the end of the value list or a
						// null value at that index, rejects the event.
						PrintToScreen.printErrorToScreen(
								"error occured while matching parmeters for a ForTask. EvenrName: " + eventName
										+ " event is being rejected");
						e.printStackTrace();
					}
				}
			} else {
				// Events with no index entry are forwarded unchanged.
				theRepeatedTask.processEvent(event);
			}
		}
	}

	@Override
	public List<ACLEventProcessor> getConstituentsEventProcessors() {
		return theRepeatedTask.getConstituentsEventProcessors();
	}

	@Override
	public ACLEventProcessor getParentEventProcessor() {
		return ownerTask;
	}

	@Override
	public void setProcessorStatusToFail() {
		theRepeatedTask.setProcessorStatusToFail();
	}

	@Override
	public void skip() {
		theRepeatedTask.skip();
	}

	@Override
	public List<String> getExpectedEvents() {
		return theRepeatedTask.getExpectedEvents();
	}

	@Override
	public Set<String> getForbiddenEvents() {
		return theRepeatedTask.getForbiddenEvents();
	}
}
