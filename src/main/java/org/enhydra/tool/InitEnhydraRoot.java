package org.enhydra.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Records the TAS root, for this session and any later one
 */
public class InitEnhydraRoot {

	/**
	 * Writes args[0], the root's "enhydra" folder, to ~/.enhydra/tool.properties.
	 */
	public static void main(String[] args) throws IOException {
		File file = ToolBoxInfo.getPropertiesFile();
		file.getParentFile().mkdirs();
		Properties properties = new Properties();
		properties.setProperty("enhydra.root", args[0]);
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, "TAS root");
		}
	}
}
