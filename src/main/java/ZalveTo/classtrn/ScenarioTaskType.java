/*
 * Lists the two task kinds, Static and Dynamic.
 */
package ZalveTo.classtrn;

public enum ScenarioTaskType {

	Static,
	Dynamic 
	
}
