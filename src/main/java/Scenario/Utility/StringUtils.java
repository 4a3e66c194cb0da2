/*
 * Finds scenario classes and reads metadata from their first annotation. getFullScenarioList maps
 * the values of ScenarioUtils' public fields to class names of the form Scenario.<value>Scenario
 * and keeps those that load. The contract and trigger lookups start from that list and read each
 * annotation's text through the find* parsers, which pull out the owner, trigger or name by plain
 * string scanning.
 */
package Scenario.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.list.SetUniqueList;

public class StringUtils {
    public static String SCENARIOPACKAGENAME = "Scenario";

    /**
     * Null or empty gives false; otherwise only a case-insensitive "true" gives true, so "TRUE" is
     * true and "yes" is false.
     */
    public static Boolean parseStringAsBooleanWithFalseAsDefault (String toBeParsed) {
        return isEmpty(toBeParsed) ? false : toBeParsed.equalsIgnoreCase("true");
    }
    
    public static Boolean isNotEmpty(String str) {
        return str == null ? false : str.length() > 0;
    }
    
    public static Boolean isEmpty(String str) {
        return str == null ? true : str.length() <= 0;
    }
    
    /**
     * For example "Loan" becomes "Scenario.LoanScenario" with the default package name.
     */
    public static String getFullyQualifiedScenarioClassName(String scenarioName) {
        return new StringBuilder(String.valueOf(SCENARIOPACKAGENAME)).append(".").append(scenarioName).append("Scenario").toString();
    }
    
    public static List<Class<?>> getFullScenarioList() {
        ScenarioUtils runner = new ScenarioUtils();
        Field[] publicFields = runner.getClass().getFields();
        List<Class<?>> scenarioList = new ArrayList<>();
        for (Field field : publicFields) {
            String className = null;
            try {
                // For a static field the argument to get is ignored and the field's value is read;
                // an instance field makes get throw IllegalArgumentException, so it is skipped
                // below.
                className = field.get(field) + "Scenario";
                Class<?> clazz;
                try {
                    clazz = Class.forName(SCENARIOPACKAGENAME + "." + className);
                    if (clazz != null) scenarioList.add(clazz);
                } catch (ClassNotFoundException e) {
                    continue;
                }   

            } catch (IllegalArgumentException | IllegalAccessException e){
                continue; 
            }
        }
        // The decorated list drops repeated classes, keeping the first, so two fields with the
        // same value yield one entry.
        return SetUniqueList.setUniqueList(scenarioList);
    }
    
    /**
     * Keeps the scenarios whose first annotation names the given contract as owner, compared
     * exactly and case-sensitively.
     */
    public static List<Class<?>> getScenarioListByContractName(String contract){
        List<Class<?>> scenarioList = getFullScenarioList();
        List<Class<?>> resultList = new ArrayList<>();
        for (int i = 0; i < scenarioList.size(); i ++) {
            Class<?> clazz = scenarioList.get(i);
            // Each scenario class must carry at least one annotation, and the first one is taken
            // to hold the name, owner and trigger entries.
            String scenarioAnnos = clazz.getAnnotations()[0].toString();
            String owner = findScenarioOwner(scenarioAnnos);
            if (owner.equals(contract)) {
                resultList.add(clazz);
                }
            }

        return resultList;
        
    }
    
    public static List<String> getAllTriggerEvents(List<Class<?>> scenarioList) {
       
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < scenarioList.size(); i ++) {
            Class<?> clazz = scenarioList.get(i);
            String scenarioAnnos = clazz.getAnnotations()[0].toString();
            String triggerEvent = findScenarioTrigger(scenarioAnnos);
            resultList.add(triggerEvent);
        }  
        return resultList;

    }
    
    /**
     * Narrows to the contract's scenarios first, then keeps the names of those whose trigger
     * equals the given event.
     */
    public static List<String> getAllScenarioNames (String triggerEvent, String contract){
        List<Class<?>> scenarioList = getScenarioListByContractName(contract);
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < scenarioList.size(); i ++) {
            Class<?> clazz = scenarioList.get(i);
            String scenarioAnnos = clazz.getAnnotations()[0].toString();
            String triggerEventstr = findScenarioTrigger(scenarioAnnos);
            if (triggerEventstr.equals(triggerEvent)) {
                String scenarioName = findScenarioName(scenarioAnnos);
                resultList.add(scenarioName);
                
            }
        }
        
        return resultList;
    }
    
    /**
     * Takes the characters after the last "name=" up to the next comma or the end, then removes
     * double quotes; for name="Renew", owner=... it returns Renew.
     */
    public static String findScenarioName (String scenarioAnnos) {
        String subString = "name=";
        String name = "";
        int i = scenarioAnnos.lastIndexOf(subString);
        for (int j = i + subString.length(); j < scenarioAnnos.length(); j ++ ) {
            if (scenarioAnnos.charAt(j) == ',') break;
            name = name + scenarioAnnos.charAt(j);
            
        }
        return name.replace("\"", "");
    }
    
    public static String findScenarioOwner (String scenarioAnnos) {
        String subString = "owner=";
        String owner = "";
        int i = scenarioAnnos.lastIndexOf(subString);
        for (int j = i + subString.length(); j < scenarioAnnos.length(); j ++ ) {
            if (scenarioAnnos.charAt(j) == ',') break;
            owner = owner + scenarioAnnos.charAt(j);
            
        }
        return owner.replace("\"", "");        
    }
    
    public static String findScenarioTrigger (String scenarioAnnos) {
        String subString = "trigger=";
        String trigger = "";
        int i = scenarioAnnos.lastIndexOf(subString);
        for (int j = i + subString.length(); j < scenarioAnnos.length(); j ++ ) {
            // Stops at a closing parenthesis instead of a comma, so trigger is read as the last
            // entry of the annotation text; trigger="loan") yields loan.
            if (scenarioAnnos.charAt(j) == ')') break;
            trigger = trigger + scenarioAnnos.charAt(j);
            
        }
        return trigger.replace("\"", "");        
    }

    

}
