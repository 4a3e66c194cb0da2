/*
 * Keeps, per class name, a list of named scenarios with an on/off status in a properties file, and
 * keeps each scenario's text in its own file under the scenarios directory. Each class key holds a
 * string such as "a:true;b:false;". The create, update and delete paths each first compute the new
 * string by reloading the shared static Properties from disk, then pass it to writePropertyHelper,
 * which rewrites the whole file. Scenario files begin with two "@" metadata lines written by
 * saveScenario, and getEditableScenarioContent strips them back out.
 */
package controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class ScenarioBindingController {
    /**
     * Both directories are resolved against the process working directory, so the same code points
     * at different data depending on where it is launched.
     */
    public static final String currentDir = System.getProperty("user.dir");
    public static final File metadataDir = new File(currentDir, "/resource/metadata");
    public static final File scenarioDir = new File(currentDir, "/resource/scenarios");
    public final static  File scenarioFile = new File(metadataDir, "scenarios.properties");
    /**
     * Shared by every instance and every method; load merges into it and store writes all of it
     * back.
     */
    public final static Properties prop = new Properties();

    /**
     * Creates an empty properties file if none exists, so the streams opened on the returned file
     * always find it. Parent directories are not created here.
     */
    public File initialize() throws IOException {
        if (!scenarioFile.exists()) {
            scenarioFile.createNewFile();
        }
        return scenarioFile;
    }

    public void deleteScenarios(){
        // Removes every entry directly inside scenarioDir, whatever its name or extension.
        for (File f: scenarioDir.listFiles()){
            f.delete();
        }
    }

    public void deleteAll(){
        scenarioFile.delete();
        // Clearing the in-memory table matters because load only adds and overwrites keys, so
        // dropped keys would otherwise be written back by the next store.
        prop.clear();
        deleteScenarios();
    }

    public void  createScenario(String scenarioName,String className,String editorContent, boolean status){
        // The argument is evaluated first, so the file is read before writePropertyHelper opens it
        // for writing, which truncates it.
        writePropertyHelper(className, buildPropertyHelper(scenarioName, className, status));
        saveScenario(scenarioName, className, editorContent);
    }

    /**
     * Appends a new "name:status;" entry to the class's existing string without checking for an
     * entry of the same name. For example, "a:true;" plus ("b", false) gives "a:true;b:false;". It
     * returns "" if reading fails.
     */
    public String buildPropertyHelper(String scenarioName,String className, boolean status){
        try (FileInputStream fis = new FileInputStream(initialize())) {
            String result = "";
            prop.load(fis);
            if (prop.getProperty(className) != null){
                result = prop.getProperty(className);
                result += scenarioName + ":"+status+";";
            }
            else {
                result = scenarioName + ":"+status+";";
            }
            return  result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void writePropertyHelper(String propName, String propVal ) {
        // Opening this stream empties the file at once, so the value must already have been
        // computed from a read done before this call.
        try (FileOutputStream fos = new FileOutputStream(initialize())) {
            if (propVal != null && !propVal.isEmpty()) {
                prop.setProperty(propName, propVal);
            }else{
                // An empty value drops the key. This happens after the last scenario of a class is
                // deleted, so no blank entry stays in the file.
                prop.remove(propName);
            }
            prop.store(fos,"Scenario Config");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveScenario(String scenarioName,String className,String editorContent){
        // These two "@"-prefixed lines come before the editor text. getEditableScenarioContent
        // skips them when it reads the file back.
        String metadata = "@scenarioName="+scenarioName+",\n"+
                "@className="+className+";\n";
        // The false flag overwrites any existing file of the same name, so create and update both
        // replace the whole body.
        try (FileWriter writer = new FileWriter(new File(scenarioDir, scenarioName+".txt"),false)){
            writer.write(metadata+editorContent);
        } catch (IOException e ) {
            e.printStackTrace();
        }
    }

    public boolean checkScenarioName(String scenarioName){
        boolean flag = false;
        // Existence is judged by the text file alone, not by any entry in the properties file.
        File tempFile =new File(scenarioDir, scenarioName+".txt");
        if( tempFile.exists())
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Turns the class's entry into two-column rows for display. For example, "a:true;b:x;" gives
     * {"a","On"} and {"b","Off"}: any status other than "true" shows as Off. It returns null if
     * the class has no key or reading fails.
     */
    public Object[][] getTable(String className){
        Object[][] result = null;
        try (FileInputStream fis = new FileInputStream(initialize())) {
            prop.load(fis);
            String scenarioStr = prop.getProperty(className);
            if (scenarioStr != null){
                // split drops the trailing empty piece after the last ";", so there is no blank
                // final row.
                String[] scenarioList = scenarioStr.split(";");
                if (scenarioList.length>0){
                    result = new Object[scenarioList.length][2];
                    for (int i =0; i < scenarioList.length;i ++){
                        String[] status = scenarioList[i].split(":");
                        // An entry with no ":" leaves its row null in the array.
                        if (status.length > 1) {
                            if(status[1].equals("true")){
                                result[i] = new Object[]{status[0],"On"};
                            }else{
                                result[i] = new Object[]{status[0],"Off"};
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
        return result;
    }

    /**
     * It returns true only when an entry's name matches exactly and its status is the text "true".
     * A missing class, a missing scenario or a read error all give false.
     */
    public boolean getScenarioStatus(String className, String scenarioName){
        try (FileInputStream fis = new FileInputStream(initialize())) {
            boolean flag = false;
            prop.load(fis);
            if (prop.getProperty(className)!= null){
                String scenarioStr = prop.getProperty(className);
                if (scenarioStr != null){
                    String[] scenarioList = scenarioStr.split(";");
                    if(scenarioList.length>0){
                        for(int i=0;i<scenarioList.length;i++){
                            String[] status = scenarioList[i].split(":");
                            if (status.length > 1){
                                if (status[0].equals(scenarioName) && status[1].equals("true")){
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return flag;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getScenarioContent(String scenarioName){

        try(BufferedReader br = new BufferedReader(new FileReader(new File(scenarioDir, scenarioName+".txt"))))
        {
            StringBuilder  sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                // Lines are joined with no separator, and the "@" metadata lines are kept.
                sb.append(line);
                line = br.readLine();
            }
            String everything = sb.toString().trim();
            return everything;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getEditableScenarioContent(String scenarioName){

        try(BufferedReader br = new BufferedReader(new FileReader(new File(scenarioDir, scenarioName+".txt"))))
        {
            StringBuilder  sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                // 判断如果是注释的话就不读
                if(!line.startsWith("@")) {
                    sb.append(line);
                    sb.append("\n");
                }
                line = br.readLine();
            }
            String everything = sb.toString().trim();
            return everything;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void updateScenario(String scenarioName, String className,String editorContent, boolean status){
        writePropertyHelper(className, updatePropertyHelper(scenarioName, className, status));
        saveScenario(scenarioName,className,editorContent);
    }

    /**
     * Unlike buildPropertyHelper, this changes an existing entry in place. A class with no key yet
     * gets a fresh single-entry string.
     */
    public String updatePropertyHelper(String scenarioName,String className, boolean status){
        try (FileInputStream fis = new FileInputStream(initialize())) {
            String result = "";
            prop.load(fis);
            if (prop.getProperty(className) != null){
                result = prop.getProperty(className);
                result = changeScenarioStatus(result,scenarioName,status);
            }
            else {
                result = scenarioName + ":"+status+";";
            }
            return  result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rebuilds the string entry by entry, swapping the status of the one whose text starts with
     * "name:". For example, "a:true;b:false;" with ("b", true) gives "a:true;b:true;". If no entry
     * matches, the result equals the input and no entry is added.
     */
    public String changeScenarioStatus(String oldProperty,String scenarioName, boolean status){
        String result = "";
        String[] scenarioList = oldProperty.split(";");
        if(scenarioList.length>0){
            for(int i=0;i<scenarioList.length;i++){
                // The ":" in the prefix keeps "ab:true" from matching a scenario named "a".
                if(scenarioList[i].startsWith(scenarioName+":")){
                    result += scenarioName+":"+status+";";
                }else{
                    result += scenarioList[i]+";";
                }
            }
            return result;
        }
        return result;
    }

    /**
     * It returns "" when the class has no key. writePropertyHelper then removes that key, which
     * leaves the file unchanged.
     */
    public String deletePropertyHelper(String scenarioName, String className){
        try (FileInputStream fis = new FileInputStream(initialize())) {
            String result = "";
            prop.load(fis);
            if (prop.getProperty(className) != null){
                result = prop.getProperty(className);
                result = deleteScenarioStatus(result,scenarioName);
            }
            return  result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Keeps every entry except those starting with "name:". For example, "a:true;b:false;" minus
     * "a" gives "b:false;", and removing the only entry gives "".
     */
    public String deleteScenarioStatus(String oldProperty,String scenarioName){
        String result = "";
        String[] scenarioList = oldProperty.split(";");
        if(scenarioList.length>0){
            for(int i=0;i<scenarioList.length;i++){
                if(!scenarioList[i].startsWith(scenarioName+":")){
                    result += scenarioList[i]+";";
                }
            }
            return result;
        }
        return result;
    }

    public void deleteScenario(String scenarioName, String className){
        // The properties entry is updated before the text file is deleted. The file is deleted
        // even if the class had no matching entry.
        writePropertyHelper(className, deletePropertyHelper(scenarioName, className));
        new File(scenarioDir, scenarioName+".txt").delete();
    }
}
