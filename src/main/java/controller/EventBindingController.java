/*
 * Builds and queries a map from each Java source under the configured IUT directory to the events
 * its methods fire. getAllClasses walks the tree and, per file, joins method headers from
 * getAllMethods and FireEvent names from getAllFireEvents through buildPropertyHelper into
 * firingEvents.properties. The getters reload that file to return class names, per-class tables,
 * method lists or every event. All instances share one static Properties object, and detection is
 * line-by-line text matching.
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Utils.ConstantsUtil;

public class EventBindingController {
	
	public static final String currentDir = System.getProperty("user.dir");
	public static final File metadataDir = new File(currentDir, "/resource/metadata");
	public static final File eventFile = new File(metadataDir, "firingEvents.properties");
	/**
	 * Each load merges the file into this shared object without clearing it, so only deleteAll
	 * removes entries from memory.
	 */
	public static final Properties prop = new Properties();
	private final static ConfigController configController = new ConfigController();
	
	public EventBindingController() {}
	
	public File initialize() throws IOException {
		if (!eventFile.exists()) {
			eventFile.createNewFile();
		}
		
		return eventFile;
	}
	
	public void deleteAll() {
		eventFile.delete();
		prop.clear();
	}
	
	/**
	 * Each .java file reopens and truncates the properties file, and store then writes every entry
	 * collected so far, so the file holds the whole map after each step.
	 */
	public void getAllClasses(File directory) {
		if (directory.exists()) {
			File[] fileList = directory.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile() && fileList[i].getName().endsWith(".java")) {
					try (FileOutputStream fos = new FileOutputStream(initialize())) {
						String className = buildNameHelper(fileList[i].getAbsolutePath());
						prop.setProperty(className, buildPropertyHelper(className));
						prop.store(fos, "Event Binding");
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (fileList[i].isDirectory()) {
					getAllClasses(fileList[i]);
				}
			}
		}
	}
	
	/**
	 * Cuts off the IUT directory, its separator and the five-character ".java", then turns
	 * separators into dots; with the directory /w/iut, /w/iut/server/User.java gives server.User.
	 * The path must lie under that directory.
	 */
	public String buildNameHelper(String path) {
		String parentPath = new File(configController.read(ConstantsUtil.IUTDirectory)).getAbsolutePath();
		String className = "";
		className = path.substring(parentPath.length()+1, path.length()-5).replace(File.separator, ".");
		return className;
	}
	
	/**
	 * Reverses buildNameHelper: server.User becomes server/User.java where the separator is a
	 * slash.
	 */
	public String buildPathHelper(String className) {
		
		return className.replace(".", File.separator) + ".java";
	}
	
	public List<String> getAllMethods(String className) {
		File classFile = new File(configController.read(ConstantsUtil.IUTDirectory), buildPathHelper(className));
		Scanner scanner = null;
		
		try {
			scanner = new Scanner(classFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}
		List<String> methodList = new ArrayList<String>();
		while (scanner.hasNextLine()) {
			final String lineFromFile = scanner.nextLine();
		    Matcher m = Pattern.compile("((public|private).*\\(.*\\))").matcher(lineFromFile);
		    // The regex runs greedily from the first public or private to the last closing
		    // parenthesis on the line, and lines with an '=' between the first 'p' and the first
		    // '(' are dropped, which keeps out initialised fields. The whole match, such as
		    // "public void run(int n)", becomes the method key.
		    if (m.find() && !lineFromFile.substring(lineFromFile.indexOf("p"), lineFromFile.indexOf("(")).contains("=")) {
		    	String methodName = m.group(0);
		    	methodList.add(methodName);
		    }
		}
		scanner.close();
		return methodList;
	}
	
	public List<String> getAllFireEvents(String className, String methodName) {
		File classFile = new File(configController.read(ConstantsUtil.IUTDirectory), buildPathHelper(className));
		Scanner scanner = null;
		
		try {
			scanner = new Scanner(classFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}
		
		// FireEvent(EventName, EventContent)
		List<String> eventList = new ArrayList<String>();
		
		// True while the scan is inside the wanted method: it is set on any line containing the
		// method text and cleared on a later public or private line with '(' that does not contain
		// it. FireEvent lines count only while it is set and only if they do not start with //.
		boolean flag = false;
		while (scanner.hasNextLine()) {
			final String lineFromFile = scanner.nextLine();
			if (lineFromFile.contains(methodName)) {
				flag = true;
			}
			if (lineFromFile.contains("FireEvent") && flag && !lineFromFile.trim().startsWith("//")) {
				// Takes the text between the first double quote and the character before the first
				// comma, which expects the form FireEvent("loanCreated", content) with the closing
				// quote right before the comma; that line yields loanCreated.
				String eventName = lineFromFile.substring(lineFromFile.indexOf("\"")+1, lineFromFile.indexOf(",")-1);
				eventList.add(eventName);
			}
			if ((lineFromFile.contains("public ") || lineFromFile.contains("private ")) && !lineFromFile.contains(methodName) && 
					lineFromFile.contains("(")) {
				flag = false;
			}
		}
		scanner.close();
		return eventList;
	}
	
	/**
	 * Unlike the others, looks in the JScenarioDirectory tree and returns the first line not
	 * starting with // that mentions both FireEvent and the event name, or an empty string when
	 * there is none or the file is missing.
	 */
	public String getFireEventImplementation(String className, String eventName) {
		String result = "";
		File classFile = new File(configController.read(ConstantsUtil.JScenarioDirectory), buildPathHelper(className));
		Scanner scanner = null;
		
		try {
			scanner = new Scanner(classFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return result;
		}
		
		while (scanner.hasNextLine()) {
			final String lineFromFile = scanner.nextLine();
			if (lineFromFile.contains("FireEvent") && lineFromFile.contains(eventName) && !lineFromFile.trim().startsWith("//")) {
				result = lineFromFile;
				break;
			}
		}
		scanner.close();
		return result;
	}
	
	
	/**
	 * Encodes each method as signature:events; with events comma-joined, so a() firing e1 and e2
	 * and b() firing none give "public void a():e1,e2;public void b():;". The readers below split
	 * on ';', ':' and ',' to undo this.
	 */
	public String buildPropertyHelper(String className) {
		
		List<String> methodList = getAllMethods(className);
		String methodStr = "";
		for (int i = 0; i < methodList.size(); i ++) {
			List<String> eventList = getAllFireEvents(className, methodList.get(i));
			String eventStr = "";
			if (eventList.size() > 0) {
				for (int j = 0; j < eventList.size(); j ++) {
					eventStr += eventList.get(j) + ",";
				}
				eventStr = eventStr.substring(0,eventStr.length() - 1);
			}

			methodStr += methodList.get(i) + ":" + eventStr + ";";
		}
		
		return methodStr;
	}
	
	public List<String> getAllProperty() {
		List<String> properties = new ArrayList<>();
		try (FileInputStream fis = new FileInputStream(initialize())) {
			prop.load(fis);
			Enumeration<?> names = prop.propertyNames();
			while (names.hasMoreElements()) {
				properties.add( (String) names.nextElement());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	/**
	 * Gives one row per method with its signature and its comma-joined events, or an empty string
	 * when it fires none; the result stays null if reading the file fails.
	 */
	public Object[][] getTable(String className) {
		Object[][] result = null;
		try (FileInputStream fis = new FileInputStream(initialize())) {
			prop.load(fis);
			String methodStr = prop.getProperty(className);
			String[] methodList = methodStr.split(";");
			result = new Object[methodList.length][2];
			for (int i = 0; i < methodList.length; i++) {
				String[] subMethodStr = methodList[i].split(":");
				if (subMethodStr.length > 1) {
					result[i] = new Object[] {subMethodStr[0], subMethodStr[1]};
				} else {
					result[i] = new Object[] {subMethodStr[0], ""};
				}
				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public List<String> getMethodList(String className) {
		List<String> methodStrList = new ArrayList<>();
		try (FileInputStream fis = new FileInputStream(initialize())) {
			prop.load(fis);
			String methodStr = prop.getProperty(className);
			String[] methodList = methodStr.split(";");
			for (String method : methodList) {
				String[] subMethodStr = method.split(":");
				methodStrList.add(subMethodStr[0]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return methodStrList;
		
	}
	
	/**
	 * Collects event names from every class and method in property enumeration order, keeping
	 * duplicates.
	 */
	public List<String> getEventList() {
		List<String> eventList = new ArrayList<>();
		try (FileInputStream fis = new FileInputStream(initialize())) {
			prop.load(fis);
			Enumeration<?> names = prop.propertyNames();
			while (names.hasMoreElements()) {
				String methodStr = prop.getProperty((String) names.nextElement());
				String[] methodList = methodStr.split(";");
				for (String method : methodList) {
					String[] subMethodStr = method.split(":");
					if (subMethodStr.length > 1) {
						String[] eventStrList = subMethodStr[1].split(",");
						if (eventStrList.length > 0) {
							for (String event : eventStrList) {
								eventList.add(event);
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
		
		return eventList;
	}
	
	/**
	 * Overwrites the class source rather than appending, then rescans the whole IUT directory so
	 * the stored bindings follow the new content.
	 */
	public void saveFile(String className, String file) {
		
		try (FileWriter writer = new FileWriter(
				new File(configController.read(ConstantsUtil.IUTDirectory), 
						buildPathHelper(className)), 
				false)) {
			writer.write(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		getAllClasses(new File(configController.read(ConstantsUtil.IUTDirectory)));
	}
	
	/**
	 * Appends a newline after every line, the last included, and returns an empty string if the
	 * file cannot be read.
	 */
	public String getClassContent(String className) {
		try (BufferedReader br = new BufferedReader(
				new FileReader(
						new File(
								configController.read(ConstantsUtil.IUTDirectory), 
								buildPathHelper(className)))
				)
				){
			StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
