package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLEvent;
import ZalveTo.ACLClass.ParameterizedACLEvent;

import java.util.List;

/**
 * The call that the implementation under test makes to fire an event with its
 * parameters onto the BlackBoard.
 */
public class FireEvent
{
	public static void FireAnEvent(String eventName, List<Object> parameters)
	{
		// The source is always FireEvent, and the time is the wall-clock milliseconds of the call.
		ACLEvent event = new ACLEvent(FireEvent.class, eventName, System.currentTimeMillis());
		BlackBoard.getInstance().fireAnEvent(new ParameterizedACLEvent(event, parameters));
	}
}
