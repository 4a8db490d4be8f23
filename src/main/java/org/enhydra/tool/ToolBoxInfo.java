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
	 * @return the recorded root, or null when none was recorded
	 */
	public static String getEnhydraRoot() {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".enhydra/tool.properties"))) {
			properties.load(in);
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty("enhydra.root");
	}
}
