/*
 * Resolves observabilities by reflection. resolveContractInstance turns the right side of an
 * observability pair into the object to query, and getObservabilityReturnValue calls the named
 * public no-argument method on that object.
 */
package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLContract;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtility {

	public static Object getObservabilityReturnValue(String observability,
			Object contractInstanceVar) {
		Object returnevalue=null;
		try {
			
			// getMethod finds only public methods, inherited ones included, and asks for no
			// parameters. A null instance throws NullPointerException here, which no catch
			// handles.
			final Method observabilityMethod = contractInstanceVar.getClass().getMethod(observability);
			returnevalue=observabilityMethod.invoke(contractInstanceVar);
			
		} catch (NoSuchMethodException | SecurityException e) {

			// Each reflective failure is printed and leaves the result null, so a caller sees the
			// same null as from a method that really returns null.
			PrintToScreen.printToScreen("Error while resolving the variable. Observability: "+observability+
					" could not be"+"RETREIVED from contract class: "+contractInstanceVar.getClass());
			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			PrintToScreen.printToScreen("Error while resolving the variable. Observability: "+observability+
					" could not be"+"INVOKED from contract class: "+contractInstanceVar.getClass());
			
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			
			PrintToScreen.printToScreen("Error while resolving the variable. Observability: "+observability+
					" could not be"+"INVOKED from contract class: "+contractInstanceVar.getClass());
			
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			PrintToScreen.printToScreen("Error while resolving the variable. Observability: "+observability+
					" could not be"+"INVOKED from contract class: "+contractInstanceVar.getClass());
			
			e.printStackTrace();
		}
		return returnevalue;

	
	}
	public static Object resolveContractInstance(
			ObservabilityInformation observabilityInformation) {
		// A ScenarioParameter yields its resolved value, which may itself start lazy resolution.
		// An ACLContract is returned as is, and anything else, null included, gives null.
		if(observabilityInformation.getObservabilityInformation().getRight() instanceof ScenarioParameter){
			
			return ((ScenarioParameter)observabilityInformation.getObservabilityInformation().getRight()).getParameterValue();
			
		}
		
		if(observabilityInformation.getObservabilityInformation().getRight() instanceof ACLContract){
			return observabilityInformation.getObservabilityInformation().getRight();
		}
		return null;
	}


}
