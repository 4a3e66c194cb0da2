/*
 * Generates two Java source files, MethodUtils.java and ScenarioUtils.java, and reads the method
 * file back to answer lookups. Method data comes from the properties file found by the event
 * binding controller: each key is a class name, and each value is a semicolon list of method
 * signatures, each optionally followed by a colon and comma-separated event names. These entries
 * become map put statements inside a static initializer. Scenario data comes from the properties
 * file found by the scenario binding controller, and entries marked ":true" become string
 * constants. The delete methods rewrite a file with only its header and footer, so it still
 * declares an empty class.
 */
package controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import Utils.ConstantsUtil;

public class JScenarioBindingController {

    private static final ConfigController configController = new ConfigController();
    private static final ScenarioBindingController scenarioBindingController = new ScenarioBindingController();
    private static final EventBindingController eventBindingController = new EventBindingController();
    /**
     * Read once, when the class loads, so a later config change does not move the output files.
     */
    private static final String JScenarioDir = configController.read(ConstantsUtil.JScenarioDirectory);
    private  static final String JScenarioUtilsDir ="/Scenario/Utility";
    /**
     * Both targets sit under the configured directory plus "/Scenario/Utility", which matches the
     * package written in the generated headers.
     */
    private static final File MethodUtils = new File(JScenarioDir, JScenarioUtilsDir + File.separator + "MethodUtils.java");
    private static final File ScenarioUtils = new File(JScenarioDir, JScenarioUtilsDir + File.separator + "ScenarioUtils.java");
    /**
     * Shared and public; each read clears and reloads them, so they hold whichever file was loaded
     * last.
     */
    public static final Properties propScenarios = new Properties();
    public static final Properties propFiringEvents = new Properties();
    public static final String IUTDir = "IUT";

    public JScenarioBindingController() {
    }
    /**
     * Opening with append=false truncates the file, which leaves empty maps, an empty try in the
     * static block, and the lookup methods. IO errors are only printed.
     */
    public void deleteMethodUtils() {
        String file = headerMethodUtilsBuilder() + footerMethodUtilsBuilder();
        try (FileWriter writer = new FileWriter(MethodUtils, false)) {
            writer.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteScenarioUtils() {
        String file = headerScenarioUtilsBuilder() + footerScenarioUtilsBuilder();
        try (FileWriter writer = new FileWriter(ScenarioUtils, false)) {
            writer.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        deleteMethodUtils();
        deleteScenarioUtils();
    }

    /**
     * Example: ("fire", "open") gives MethodUtils.methods.put("fire", "open"); with the method as
     * key, so a later put for the same method replaces the earlier event when the generated class
     * runs.
     */
    public static String singleLineMEMethodUtilsBuilder(String methodName, String eventName) {
        return "MethodUtils.methods.put(" + "\"" + methodName + "\"" + ", \"" + eventName + "\");";
    }

    /**
     * Example: ("fire", "Door") gives MethodUtils.owners.put("fire", Class.forName("IUT.Door"));
     * Class.forName throws a checked exception, which is why the header opens a try and the footer
     * catches Exception.
     */
    public static String singleLineMCMethodUtilsBuilder(String methodName, String className) {
        return "MethodUtils.owners.put(" + "\"" + methodName + "\", Class.forName(" + "\"" + IUTDir + "." + className + "\"" + "));";
    }

    /**
     * Keeps the text before the last "(" and then its last space-separated token. Example: "public
     * void fire(int x):open" becomes "public void fire", then "fire". Input with no "(" makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String methodExtractor(String methodStr) {
        String methodName = "";
        methodName = methodStr.substring(0, methodStr.lastIndexOf("("));
        String[] temp = methodName.split(" ");
        methodName = temp[temp.length - 1];
        return methodName;
    }

    /**
     * Leaves the class, the static block and the try open. The footer closes them, so the body
     * between them must be plain statements.
     */
    public static String headerMethodUtilsBuilder() {
        return "package Scenario.Utility;\n" +
                "import java.util.HashMap;\n" +
                "import java.util.Map;\n" +
                "public class MethodUtils {\n" +
                "public static Map<String,String> methods =new HashMap<String,String>();\n" +
                "public static Map<String,Class<?>> owners=new HashMap<String,Class<?>>();\n" +
                "static{\n" +
                "try{";
    }

    public static String mainBodyMethodUtilsBuilder() {
        String mainBody = "";
        try (FileInputStream fis = new FileInputStream(eventBindingController.initialize())) {
            propFiringEvents.clear();
            propFiringEvents.load(fis);

            Enumeration<?> e = propFiringEvents.propertyNames();
            while (e.hasMoreElements()) {
                String clasName = (String) e.nextElement();
                String methodStr = propFiringEvents.getProperty(clasName);
                // The isEmpty check matters: "".split(";") yields one empty element, and
                // methodExtractor would throw on it.
                String methodList[] = methodStr.split(";");
                if (!methodStr.isEmpty()) {
                    for (String method : methodList) {
                        // Each method gets exactly one owners line, whether or not events follow
                        // the colon.
                        String ownerStr = singleLineMCMethodUtilsBuilder(methodExtractor(method), clasName);
                        mainBody += ownerStr + "\n";
                        // Example: "void fire():open,close" gives subMethodStr[1] = "open,close",
                        // so two methods.put lines are written, both keyed "fire".
                        String[] subMethodStr = method.split(":");
                        if (subMethodStr.length > 1) {
                            String[] eventStrList = subMethodStr[1].split(",");
                            if (eventStrList.length > 0) {
                                for (String event : eventStrList) {
                                    String eventStr = singleLineMEMethodUtilsBuilder(methodExtractor(method), event);
                                    mainBody += eventStr + "\n";
                                }
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a missing or unreadable file the exception is printed and the partly built body is
        // returned, possibly "", so the generated class is left with header and footer only.
        return mainBody;
    }

    public static String footerMethodUtilsBuilder() {
        return "} catch (Exception e) {\n" +
                "e.printStackTrace();\n" +
                "}\n" +
                "}\n" +
                "public static String lookup(String methodName){\n" +
                "return MethodUtils.methods.get(methodName);\n" +
                "}\n" +
                "public static Class<?> lookupOwner(String methodName) {\n" +
                "return MethodUtils.owners.get(methodName);\n" +
                "}\n" +
                "}";
    }

    /**
     * Regenerates the whole file, replacing earlier contents.
     */
    public static void methodUtilsBuilder() {
        String file = headerMethodUtilsBuilder() + mainBodyMethodUtilsBuilder() + footerMethodUtilsBuilder();
        try (FileWriter writer = new FileWriter(MethodUtils, false)) {
            writer.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: "login" gives public static final String LOGIN = "login";
     */
    public static String singleLineScenarioUtilsBuilder(String scenarioName) {
        return "public static final String " + scenarioName.toUpperCase() + " = " + "\"" + scenarioName + "\";";
    }

    public static String headerScenarioUtilsBuilder() {
        return "package Scenario.Utility;\n" + "public class ScenarioUtils {\n";
    }

    public static String mainBodyScenarioUtilsBuilder() {
        String mainBody = "";
        List<String> activeScenarioList = getActiveScenarioList();
        for (int i = 0; i < activeScenarioList.size(); i++) {
            String singleLine = singleLineScenarioUtilsBuilder(activeScenarioList.get(i)) + "\n";
            mainBody += singleLine;
        }
        return mainBody;
    }

    public static String footerScenarioUtilsBuilder() {
        return "}";
    }
    /**
     * Each value has the form "name:flag;name:flag". Example: "login:true;logout:false" yields
     * ["login"]. Entries without ":" are skipped, and any flag other than exactly "true" counts as
     * inactive. Order follows Properties enumeration, not file order.
     */
    public static List<String> getActiveScenarioList() {
        List<String> activeScenarioList = new ArrayList<String>();
        try (FileInputStream fis = new FileInputStream(scenarioBindingController.initialize())) {
            propScenarios.clear();
            propScenarios.load(fis);
            Enumeration<?> e = propScenarios.propertyNames();
            while (e.hasMoreElements()) {
                String className = (String) e.nextElement();
                String scenarioStr = propScenarios.getProperty(className);
                if (scenarioStr != null) {
                    String[] scenarioList = scenarioStr.split(";");
                    if (scenarioList.length > 0) {
                        for (int i = 0; i < scenarioList.length; i++) {
                            String[] status = scenarioList[i].split(":");
                            if (status.length > 1) {
                                if (status[1].equals("true")) {
                                    activeScenarioList.add(status[0]);
                                }
                            }
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return activeScenarioList;
    }
    /**
     * Returns every key of the scenario file, whether or not any of its scenarios are active; it
     * reloads the shared propScenarios.
     */
    public static List<String> getActiveContractList() {
        List<String> activeContractList = new ArrayList<String>();
        try (FileInputStream fis = new FileInputStream(scenarioBindingController.initialize())) {
            propScenarios.clear();
            propScenarios.load(fis);
            Enumeration<?> e = propScenarios.propertyNames();
            while (e.hasMoreElements()) {
                String className = (String) e.nextElement();
                activeContractList.add(className);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return activeContractList;
    }

    public static void scenarioUtilsBuilder() {
        String file = headerScenarioUtilsBuilder() + mainBodyScenarioUtilsBuilder() + footerScenarioUtilsBuilder();
        try (FileWriter writer = new FileWriter(ScenarioUtils, false)) {
            writer.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the text of the generated file, not a loaded class, so it reflects the last write. It
     * takes the first non-comment methods.put line that ends with the quoted event and returns the
     * text between the first ("  and the last ",. Example: MethodUtils.methods.put("fire",
     * "open"); with "open" gives "fire". It returns "" when the file is missing or nothing
     * matches.
     */
    public String methodLookUp(String eventName) {
        String lineFromFile;
        String result = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(MethodUtils);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        while (scanner.hasNextLine()) {
            lineFromFile = scanner.nextLine();
            if (lineFromFile.contains("MethodUtils.methods.put(\"") && lineFromFile.contains("\"" + eventName + "\");") && !lineFromFile.trim().startsWith("//")) {
                result = lineFromFile.substring(lineFromFile.indexOf("(\"")+2, lineFromFile.lastIndexOf("\","));
                break;
            }
        }
        scanner.close();
        return result;
    }

    /**
     * Maps event to method through methodLookUp, then finds that method's owners line. Example:
     * MethodUtils.owners.put("fire", Class.forName("IUT.Door")); the last (" is the one after
     * forName and the last quote closes the class name, giving "IUT.Door" with its prefix.
     */
    public String classLookUp(String eventName) {
        String methodName = methodLookUp(eventName);
        String lineFromFile;
        String result = "";
        Scanner scanner = null;
        try {
            scanner = new Scanner(MethodUtils);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        while (scanner.hasNextLine()) {
            lineFromFile = scanner.nextLine();
            if (lineFromFile.contains("MethodUtils.owners.put(\"" + methodName + "\",") && !lineFromFile.trim().startsWith("//")) {
                result = lineFromFile.substring(lineFromFile.lastIndexOf("(\"")+2, lineFromFile.lastIndexOf("\""));
                break;
            }
        }
        scanner.close();
        return result;
    }

}
