package org.enhydra.kelp.ant.node;

import java.io.File;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * The Ant build (build.xml) of an application project, with its log on standard output
 */
public class AntProject extends Project {

	/**
	 * Loads build.xml from the project's folder. A missing or broken one throws BuildException.
	 */
	public AntProject(String projectPath) {
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(System.out);
		logger.setErrorPrintStream(System.err);
		logger.setMessageOutputLevel(MSG_INFO);
		addBuildListener(logger);
		init();
		ProjectHelper.configureProject(this, new File(projectPath, "build.xml"));
	}
}
