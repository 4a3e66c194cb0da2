/*
 * Links one bound object to the scenarios registered under this contract's name. At class load,
 * the static block collects the trigger events of those scenarios without repeats. It then maps
 * each event to the scenario names it triggers. Every instance shares that static list and map,
 * and holds only its own bound object.
 */
package ZalveTo.IUTContract;

import IUT.server.logic.tables.ItemTable;

import ZalveTo.ACLClass.ACLContract;

import Scenario.Utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.list.SetUniqueList;

public class ItemTableContract extends ACLContract {
    /**
     * Bound object; it stays null after the no-argument constructor until setBindpoint is called.
     */
    private Object IUTType;
    
    
    
    
    public static final List<String> EXPECTEDEVENTNAMES;
    public static final Map<String, List<String>> SCENARIOTRIGGERMAP;	
    public static final String SELFNAME = "ItemTableContract";
    
    static {
    	// Executed once on class load; if StringUtils throws here, the class fails to initialise
    	// with ExceptionInInitializerError.
    	List<Class<?>> scenarioList = StringUtils.getScenarioListByContractName(SELFNAME);
        List<String> triggerEvents = StringUtils.getAllTriggerEvents(scenarioList);
        // Repeated trigger names are removed, so a, b, a becomes a, b, and each distinct event is
        // looked up only once below.
        EXPECTEDEVENTNAMES = SetUniqueList.setUniqueList(triggerEvents);
        SCENARIOTRIGGERMAP = new HashMap<>();
        
        EXPECTEDEVENTNAMES.forEach(
        		(eventName) ->  
        		{
					SCENARIOTRIGGERMAP.put(eventName,
							getScenarioNamesbyTriggeringEvent(eventName, SELFNAME));
				} 
        	);
        
    }

    public ItemTableContract(ItemTable IUTType){
        this.IUTType = IUTType;

    }

    public ItemTableContract(){

    }

    public static List<String> getScenarioNamesbyTriggeringEvent(String triggeringEvent,String contract){
        List<String> scenarioNameList = new ArrayList<>();
        // Result comes entirely from StringUtils for the given event and contract name.
        scenarioNameList = StringUtils.getAllScenarioNames(triggeringEvent,contract);
        return scenarioNameList;
    }
    //region ACLCONTRACT METHODS

    @Override
    public void setBindpoint(Object instance) {
        this.IUTType = instance;
    }

    @Override
    public Object getBindpoint() {
        return this.IUTType;
    }
    
    @Override
    public Map<String, List<String>> getScenarioTriggerMap(){
    	return SCENARIOTRIGGERMAP;
    }


    @Override
    public List<String> getExpectedEventNames() {
        return EXPECTEDEVENTNAMES;
    }

    @Override
    public String getListenerName(){
        return SELFNAME;
    }

    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = super.hashCode();
    	// A null bound object adds 0, so super.hashCode() of 7 yields 217.
    	result = prime * result + ((IUTType == null) ? 0 : IUTType.hashCode());
    	return result;
    }

    @Override
    public boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (!super.equals(obj))
    		return false;
    	if (!(obj instanceof ItemTableContract))
    		return false;
    	return true;
    }

    //endregion
}
