package org.enhydra.kelp.ant.xmlc;

import org.enhydra.kelp.ant.node.AntProject;

/**
 * Compiles the project's pages with XMLC: runs the "xmlc" target of its build
 */
public class AntXMLCTool {

	/**
	 * @param args the project's folder
	 */
	public static void main(String[] args) {
		new AntProject(args[0]).executeTarget("xmlc");
	}
}
