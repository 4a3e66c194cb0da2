/*
 * Keeps key-value settings in resource/metadata/systemConfig.properties under the working
 * directory, creating the file on first use. All instances share one static Properties object,
 * which read fills from the file and write updates before saving it back.
 */
package controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigController {
	
	public static final String currentDir = System.getProperty("user.dir");
	public static final File metadataDir = new File(currentDir, "/resource/metadata");
	public static final File configFile = new File(metadataDir, "systemConfig.properties");
	public static final Properties prop = new Properties();

	public ConfigController() {}
	
	/**
	 * createNewFile does not create parent directories, so the metadata directory must already
	 * exist.
	 */
	public File initialize() throws IOException {
		if (!configFile.exists()) {
			configFile.createNewFile();
		}
		
		return configFile;
	}
	
	public void write(String key, String value) {
		// the saved settings are read first, so that storing keeps them
		read(key);
		// The read has to come first because opening this stream truncates the file.
		try (FileOutputStream fos = new FileOutputStream(initialize())) {
			prop.setProperty(key, value);
			prop.store(fos, "System Config");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String read(String key) {
		
		// Missing keys and I/O failures both return an empty string.
		String result = "";
		try (FileInputStream fis = new FileInputStream(initialize())) {
			prop.load(fis);
			if (prop.getProperty(key) != null) {
				result = prop.getProperty(key);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
