/*
 * Generates and runs a scenario test harness inside the JScenario directory read from
 * configuration. It keeps three files there: a ScenarioTester main class built from the contract
 * files, a SystemSimulation class holding the user's editable test plan, and FullReport.txt
 * capturing the run's console output. The tester is reset to a template, then rebuilt by
 * testerBuilder from the contract list and written by publishTester. testerRunner compiles
 * everything and invokes it, and processReport and getReportTable then parse the report into rows
 * of scenario name, instance id and final state. All paths are static and derived once from the
 * configured directory.
 */
package controller;

import TestSuites.ScenarioTester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import Utils.ConstantsUtil;

public class TestSuitesController {
    /*==========Attribute==========*/
    public static final ConfigController configController = new ConfigController();
    public static final ScenarioTranslationController scenarioTranslationController = new ScenarioTranslationController();
    /**
     * Static initializers run in textual order, so configController must stay declared above this
     * line or read would be called on null.
     */
    public static final String JScenarioDir = configController.read(ConstantsUtil.JScenarioDirectory);
    public static final String TestSuitesDir = "/TestSuites";
    public static final String TestReportDir = "/TestReport";
    /**
     * Every plain file in this subdirectory becomes one contract name in getAllContract.
     */
    public static final File contractsDir = new File(JScenarioDir, ScenarioTranslationController.IUTContractDir);
    public static final File Tester = new File(JScenarioDir,TestSuitesDir);
    public static final File Reporter = new File(JScenarioDir,TestReportDir);
    public static final File scenarioTester = new File(Tester,"ScenarioTester.java");
    public static final File systemSimulation = new File(Tester,"SystemSimulation.java");
    public static final File fullReport = new File(Reporter,"FullReport.txt");
    public static final String IUTDir ="IUT";

    /**
     * The tester file is not removed but reset to the empty main of testerTemplate; the false flag
     * makes the writer truncate any earlier content.
     */
    public void deleteScenarioTester(){
        String file = testerTemplate();
        if (!scenarioTester.exists()) {
            try
            {
                scenarioTester.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        try (FileWriter file_clear = new FileWriter(scenarioTester, false)) {
            file_clear.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Resets the test plan to simulatorTemplate in the same way, discarding whatever the user
     * saved with saveTestPlan.
     */
    public void deleteSystemSimulation(){
        String file = simulatorTemplate();
        if (!systemSimulation.exists()) {
            try
            {
                systemSimulation.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        try (FileWriter file_clear = new FileWriter(systemSimulation, false)) {
            file_clear.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * File.delete reports failure through its return value, which is ignored, so a missing report
     * causes no error.
     */
    public void deleteFullReport() {
        fullReport.delete();
    }

    public void deleteAll(){
        deleteScenarioTester();
        deleteSystemSimulation();
        deleteFullReport();
    }

    public List<String> getAllContract(){
        List<String> contractList = new ArrayList<>();
        File[] listOfFiles = contractsDir.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                // Cuts the name at its last dot, so Order.java yields Order; subdirectories are
                // skipped, and the order is whatever listFiles returns.
                contractList.add(listOfFiles[i].getName().substring(0,listOfFiles[i].getName().lastIndexOf(".")));
            }
        }

        return contractList;
    }

    public String importerBuilder(List<String> contractList){
        String result = "";
        for (String contract : contractList) {
            // Imports use the raw file names, while the declarations built later pass each name
            // through processClassName.
            String importer = "import ZalveTo.IUTContract." + contract + ";\n";
            result += importer;
        }
        result += "import ZalveTo.classtrn.BlackBoard;\n" +
                "import ZalveTo.classtrn.Constants;\n";
        return result;
    }

    public String testerHeaderBuilder(){
        String result = "";
        // Dropping the leading slash turns /TestSuites into the package name TestSuites, matching
        // the directory the file is written to.
        result += "package " + TestSuitesDir.substring(1)+";\n";
        result += importerBuilder(getAllContract());
        result += "public class ScenarioTester {\npublic static void main(String[] args) {\n";
        return result;
    }

    public String contractInitializationBuilder(List<String> contractList){
        String result = "";
        for (String contract : contractList) {
            String contractName = scenarioTranslationController.processClassName(contract);
            // For a processed name PayOrder this emits PayOrder payorder=new PayOrder(); then
            // payorder.registerForACLEvents(); the whole name is lowercased to form the variable.
            String initializer = contractName+" "+contractName.toLowerCase()+"=new "+contractName+"();\n"
                    +contractName.toLowerCase()+".registerForACLEvents();\n";
            result += initializer;
        }
        return result;
    }
    public String methodBodyBuilder (){
        // The generated main runs the user's test plan, signals that the implementation has
        // exited, then sleeps WAITFOREVENTPROCESSING seconds per pass until the blackboard reports
        // it is time to stop event notification.
        String result = "SystemSimulation.MyIUTPoolSimulation();\n" +
                "ZalveTo.classtrn.BlackBoard.getInstance().notifyIUTExit();\n" +
                "while(!BlackBoard.getInstance().isTimeToshutDownEventNotification()){\n" +
                "try {\n" +
                "Thread.sleep(1000* Constants.WAITFOREVENTPROCESSING);\n" +
                "} catch (InterruptedException e) {\n" +
                "e.printStackTrace();\n" +
                "}\n" +
                "}\n";
        return result;

    }
    public String exitMethodBodyBuilder(List<String> contractList){
        String result ="";
        for (String contract : contractList) {
            String contractName = scenarioTranslationController.processClassName(contract);
           // The variable name must be derived exactly as in contractInitializationBuilder, or the
           // generated source refers to undeclared variables and fails to compile.
           String exiter = contractName.toLowerCase()+".getScenarioInstanceStatusAfterIUTExit();\n";
           result +=exiter;
        }

        return result;
    }

    public String testerFooter (){
        return "}\n}\n";
    }

    /**
     * Section order matters: the header opens the class and main, contracts are created and
     * registered before the simulation runs, the exit calls follow the wait loop, and the footer
     * closes both braces.
     */
    public String testerBuilder(){
        String result = "";
        List<String> contractList = getAllContract();
        result += testerHeaderBuilder();
        result+= contractInitializationBuilder(contractList);
        result+=methodBodyBuilder();
        result+=exitMethodBodyBuilder(contractList);
        result+=testerFooter();
    return result;
    }
    public String testerTemplate(){
        String result = "";
        result +="package "+TestSuitesDir.substring(1)+";\n" +
                "public class ScenarioTester {\n" +
                "public static void main(String[] args) {\n" +
                "}}\n";
        return result;
    }

    public void publishTester(){
        String file = testerBuilder();

        try (FileWriter file_clear = new FileWriter(scenarioTester, false)) {
            file_clear.write(file);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
    public String simulatorTemplate(){
        String result ="";
        result+="package "+TestSuitesDir.substring(1)+";\n"
        +"//please import your used class here\n"
        +"public class SystemSimulation {\n"
        +"public static void MyIUTPoolSimulation(){\n"
        +"//please add your test plan here\n"
        +"}\n"
        +"}\n";
        return result;

    }
    /**
     * Writes the editor text verbatim; it is not checked as Java, so a broken plan shows up only
     * when testerRunner compiles it.
     */
    public void saveTestPlan(String editorContent){
        try (FileWriter file_clear = new FileWriter(systemSimulation, false)) {
            file_clear.write(editorContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getEditableTestPlanContent(){

        try (BufferedReader br = new BufferedReader(new FileReader(systemSimulation))) {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            // Trimming drops the final newline and any surrounding blank lines; an unreadable file
            // yields an empty string instead.
            String everything = sb.toString().trim();
            return everything;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    // redirects console output into the full report while the generated tester runs
    public static void testerRunner() throws Exception {
        PrintStream console = System.out;
        PrintStream consoleErrors = System.err;
        // FileOutputStream truncates, so each run starts a fresh report, and both standard streams
        // share it so errors stay in sequence with normal output.
        PrintStream out = new PrintStream(new FileOutputStream(fullReport));
        System.setOut(out);
        System.setErr(out);

        // the tester runs the sources that Steps 3 and 4 have just written, so they are compiled first,
        // and loaded afresh with the runtime, so that each run has a BlackBoard and a scenario thread pool of its own
        if (compileJScenarioDirectory(out)) {
            List<URL> classPath = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                classPath.add(new File(entry).toURI().toURL());
            }
            try (URLClassLoader loader = new URLClassLoader(classPath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
                // Because the parent is the platform loader, class-path classes are not delegated
                // upward and are defined again by this loader; the Object cast passes null as the
                // single args value instead of as the varargs array itself.
                loader.loadClass(ScenarioTester.class.getName()).getMethod("main", String[].class).invoke(null, (Object) null);
            }
        }
        // The originals are restored before closing so later output does not go to the closed
        // report stream.
        System.setOut(console);
        System.setErr(consoleErrors);
        out.close();
    }

    // compiles the JScenario directory into the class path entry that the program runs from
    private static boolean compileJScenarioDirectory(PrintStream messages) throws Exception {
        List<String> arguments = new ArrayList<>();
        arguments.add("-d");
        // Class files are written to the code source location of this class, which is on the class
        // path rebuilt in testerRunner, so the new loader finds the fresh classes.
        arguments.add(new File(TestSuitesController.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
        arguments.add("-cp");
        arguments.add(System.getProperty("java.class.path"));
        addSources(new File(JScenarioDir), arguments);
        // Diagnostics go to the report stream; run returns zero only on success, and
        // getSystemJavaCompiler needs a JDK runtime to return a compiler.
        return ToolProvider.getSystemJavaCompiler().run(null, messages, messages, arguments.toArray(new String[0])) == 0;
    }

    private static void addSources(File directory, List<String> sources) {
        // Recursion covers every subdirectory, so contracts, TestSuites and any other .java file
        // under the JScenario root are compiled together in one run.
        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                addSources(file, sources);
            } else if (file.getName().endsWith(".java")) {
                sources.add(file.getPath());
            }
        }
    }

    public List<String> processReport(){
        List<String> reportLines = new ArrayList<String>();
        try (BufferedReader br = new BufferedReader(new FileReader(fullReport))) {
            String line = br.readLine();

            while (line != null) {
                // Only lines carrying all three markers are kept, the form getReportTable relies
                // on; a read failure returns the lines gathered so far.
                if(line.contains("ScenarioName:")&&line.contains("InstanceId:")&&line.contains("final state:")){
                    reportLines.add(line);
                }
                line = br.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
         return reportLines;
    }

    public Object[][] getReportTable(){
        Object[][] result =null;
        List<String> reportLines = processReport();
        result = new Object[reportLines.size()][3];
        for(int i =0;i<reportLines.size();i++){
            String[] strs = reportLines.get(i).split(":");
            // For ScenarioName: Pay InstanceId: 7 Triggering event: x final state: Done the split
            // gives " Pay InstanceId" and " 7 Triggering event", so name is " Pay " and id " 7 "
            // with spaces kept, while state is the last piece trimmed to Done.
            String scenarioName = strs[1].substring(strs[1].indexOf(" "),strs[1].indexOf("InstanceId"));
            String instanceId =strs[2].substring(strs[2].indexOf(" "), strs[2].indexOf("Triggering"));
            String state= strs[strs.length-1].trim();
            result[i]=new Object[]{scenarioName,instanceId,state};
        }
        return result;
    }

    public String getFullReportContent(){
        // Reads the report the same way getEditableTestPlanContent reads the plan, returning an
        // empty string if it cannot be read.
        try (BufferedReader br = new BufferedReader(new FileReader(fullReport))) {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            String everything = sb.toString().trim();
            return everything;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

}
