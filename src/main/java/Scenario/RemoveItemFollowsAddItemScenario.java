package Scenario;

import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEventExpression;
import ZalveTo.ACLClass.ACLEventProcessor;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;
import ZalveTo.ACLClass.ScenarioTask;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.ScenarioParameter;
import ZalveTo.classtrn.StaticScenarioTaskType;

import Scenario.MyAnnotation.MyAnnotations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.list.SetUniqueList;

/**
 *<p>This class presents a scenario in library management system</p>
 *<h2>Scenario Name:</h2>
 *<strong>RemoveItemFollowsAddItem</strong>
 *<h2>Owner:</h2>
 *<strong>ItemTableContract</strong>
 *<h2>Trigger:</h2>
 *<strong>itemAdditionCompleted(title,id)</strong>
 *  
 *<h2>Observable Constituent Events:</h2>
 *<ul>
 *<li><strong>delete item</strong></li>
 *</ul>
 *
 */
@MyAnnotations.Scenario(name="RemoveItemFollowsAddItem",owner="ItemTableContract",trigger="itemAdditionCompleted")
public class RemoveItemFollowsAddItemScenario extends ACLScenario {
	/**
	 * Returned by getListenerName as this scenario's listener name.
	 */
	public static final String SELFNAME="RemoveItemFollowsAddItemScenario";
	/**
	 * This trigger is the event that ItemAdditionScenario's choice branch observes, so this
	 * scenario follows a completed item addition.
	 */
	public static final String TRIGGERNAME = "itemAdditionCompleted";
	public static final Boolean HASPARAMETERS=true;
	public static final List<String> EXPECTEDEVENTNAMES;
	static{
		List<String> expectedEvents = new ArrayList<String>();
		expectedEvents.add("itemDeletionCompleted");
		EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(expectedEvents);
	}

    /**
     * this constructor will invoke the super class constructor with the owner contract and the triggering event
     * @param ownerContract this parameter sets the scenario's owner contract.
     * @param trigger this parameter sets the triggering event of the scenario.
     */
    public RemoveItemFollowsAddItemScenario(ACLContract ownerContract, ACLEventType trigger) {
        super(ownerContract, trigger);
    }

    /**
     * Unlike the other scenarios here, the follow-up event reuses both trigger parameter objects,
     * title and id, so itemDeletionCompleted is tied to the same title and the same id.
     */
    @Override
    protected void initializeParameterMap(){
        //set parameter for trigger event (itemAdditionCompleted(title,id))
        parameterMap.put("itemAdditionCompleted", new ArrayList<>(Arrays.asList(new ScenarioParameter(null), new ScenarioParameter(null))));
        //itemDeletionCompleted(title,id)
        parameterMap.put("itemDeletionCompleted", new ArrayList<>(Arrays.asList(parameterMap.get("itemAdditionCompleted").get(0), parameterMap.get("itemAdditionCompleted").get(1))));
    }

    /**
     * No condition here: StaticScenarioTaskType holds one fixed step, and itemDeletionCompleted is
     * the only event it expects.
     */
    @Override
    protected void initializeTasksForScenario() {
        /*Task-1:(itemDeletionCompleted(title,id))*/
        ScenarioTask st1 = new StaticScenarioTaskType(this, 1);
        // A static task takes its event through addACLEventProcessorToTask rather than
        // setChoiceTask or setAlternativeTask.
        st1.addACLEventProcessorToTask(new ACLEventExpression(st1, ACLEventProcessor.EventProcessorState.CREATED)
                .observeEvent(new EventToObserve("itemDeletionCompleted", 1)));
        getConstituentsEventProcessors().add(st1);
    }

     @Override
     public String getListenerName(){
          return SELFNAME;
     }
    
     
     @Override
     protected Map<String, List<ScenarioParameter>> getParameterMap(){
          return this.parameterMap;   
     }

     @Override
     protected Boolean scenarioHasParameterizedEvents(){
          return HASPARAMETERS;
     }
     
     @Override
     public List<String> getExpectedEvents(){
    	  return EXPECTEDEVENTNAMES;
     } 
     
     @Override
     protected String getExpectedTriggeringEventName(){
    	  return TRIGGERNAME;
     }
}
