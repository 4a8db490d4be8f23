package org.enhydra.kelp.ant.dods;

import org.enhydra.kelp.ant.node.AntProject;

/**
 * Generates the project's data layer with DODS: runs the "dods" target of its build
 */
public class KelpDODSGenerator {

	/**
	 * @param args the project's folder
	 */
	public static void main(String[] args) {
		new AntProject(args[0]).executeTarget("dods");
	}
}
