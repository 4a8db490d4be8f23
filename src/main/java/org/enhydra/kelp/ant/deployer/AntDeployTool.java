package org.enhydra.kelp.ant.deployer;

import org.enhydra.kelp.ant.node.AntProject;

/**
 * Deploys the project's configuration from its templates: runs the "deploy" target of its build
 */
public class AntDeployTool {

	/**
	 * @param args the project's folder
	 */
	public static void main(String[] args) {
		new AntProject(args[0]).executeTarget("deploy");
	}
}
