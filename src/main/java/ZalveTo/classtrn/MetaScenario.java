/*
 * Template ACLScenario whose name, trigger, parameter flag and expected events come from static
 * constants. SELFNAME and TRIGGERNAME are null, HASPARAMETERS is true, and the two initialization
 * hooks do nothing.
 */
package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Template scenario whose name, trigger and expected events are given by
 * constants.
 * 
 */
public class MetaScenario extends ACLScenario

{
	public static final String SELFNAME = null;

	public static final String TRIGGERNAME = null;

	public static final Boolean HASPARAMETERS = true;

	/**
	 * Static, so one list is shared by every instance; addEvent on any instance changes
	 * getExpectedEvents for all of them, and duplicates are kept.
	 */
	public static final List<String> EXPECTEDEVENTNAMES = new ArrayList<>();

	public void addEvent(String eventname) {
		EXPECTEDEVENTNAMES.add(eventname);
	}
	
	public MetaScenario(ACLContract ownerContract, ACLEventType triggerEvent)
	{
		super(ownerContract,triggerEvent);

	}

	@Override
	protected void initializeParameterMap() {
		
	}

	@Override
	protected void initializeTasksForScenario() {
		
	}

	@Override
	public String getListenerName() {
		return SELFNAME;
	}

	@Override
	protected Map<String, List<ScenarioParameter>> getParameterMap() {
		// Returns the inherited parameterMap, which initializeParameterMap here leaves unfilled.
		return parameterMap;
	}

	@Override
	protected Boolean scenarioHasParameterizedEvents() {
		return HASPARAMETERS;
	}

	@Override
	public List<String> getExpectedEvents() {
		return EXPECTEDEVENTNAMES;
	}


	@Override
	protected String getExpectedTriggeringEventName() {
	return TRIGGERNAME;
	}

}
