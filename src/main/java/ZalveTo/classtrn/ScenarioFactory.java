package ZalveTo.classtrn;

/**
 * Declares no fields or methods, so it holds no state and builds nothing.
 */
public class ScenarioFactory {

}
