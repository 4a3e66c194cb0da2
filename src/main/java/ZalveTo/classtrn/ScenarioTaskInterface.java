/*
 * Declares one method that reports a task's Boolean result.
 */
package ZalveTo.classtrn;

public interface ScenarioTaskInterface {

	
	public Boolean getTaskResult();
	
}
