/*
 * Shared string constants; IUTDirectory and JScenarioDirectory are the keys EventBindingController
 * reads from the system config to locate source directories.
 */
package Utils;

public class ConstantsUtil {
    public static final String IUTDirectory = "IUTDirectory";
    public static final String JScenarioDirectory = "JScenarioDirectory";
    public static final String TRIGGER = "TRIGGER";
    public static final String CHOICE = "CHOICE";
    public static final String ALTERNATIVE = "ALTERNATIVE";
    public static final String LOOP = "LOOP";
    public static final String PARALLEL = "PARALLEL";
}
