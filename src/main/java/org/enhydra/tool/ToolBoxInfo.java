package org.enhydra.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads back what InitEnhydraRoot recorded
 */
public class ToolBoxInfo {

	/**
	 * @return ~/.enhydra/tool.properties, where the root is recorded
	 */
	static File getPropertiesFile() {
		return new File(System.getProperty("user.home"), ".enhydra/tool.properties");
	}

	/**
	 * @return the recorded root, or null when none was recorded
	 */
	public static String getEnhydraRoot() {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(getPropertiesFile())) {
			properties.load(in);
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty("enhydra.root");
	}
}
