/*
 * Runs the DODS generator over the selected resource's project, then refreshes the project so the
 * generated files appear in the workspace. The project's ant properties supply enhydra.dir, and
 * DODS_HOME is set to its "dods" subfolder before the generator's main is called with the project
 * path, so that property must be set first. Generator failures appear in an error dialog and the
 * refresh still follows. Without a selected project only an error dialog is shown.
 */
package org.enhydra.kelp.eclipse.actions;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.enhydra.kelp.ant.dods.KelpDODSGenerator;
import org.enhydra.kelp.ant.node.AntProject;

public class DODSAction implements IWorkbenchWindowActionDelegate {

	/**
	 * @see IWorkbenchWindowActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		IProject project=null;
		String prjPath=null;
			
		IResource res=DebugUITools.getSelectedResource();     
		project=res != null ? res.getProject() : null;
		if (project!=null) {
			// The project's file-system location is what both AntProject and the generator
			// receive.
			prjPath=project.getLocation().toString();
			try {
				if (prjPath != null) {
					AntProject antProject = new AntProject(prjPath);
					String enhydraDir = antProject.getProperty("enhydra.dir");
					// For enhydra.dir "/opt/enhydra" this gives "/opt/enhydra/dods"; if the
					// property is null, File treats "dods" as relative to the working directory.
					File dodsDirFile = new File(enhydraDir,"dods");
					// This is a JVM-wide system property, so it stays set after the action ends.
					System.setProperty("DODS_HOME",dodsDirFile.getAbsolutePath());
					KelpDODSGenerator.main(new String[]{prjPath});
				}
			} catch(Exception e) {
				// Generator failures are shown, and the refresh below still runs.
				DebugUIPlugin.errorDialog(getShell(),"Error generating DODS",  "Error encountered while attempting to run DODS generator", e);
			}
			try {
				// The refresh covers the whole project tree and uses no progress monitor.
				project.refreshLocal(IResource.DEPTH_INFINITE,null);
			} catch (CoreException ce) {
				DebugUIPlugin.errorDialog(getShell(),"Error refreshing application project",  "Please, sellect valid application project before starting this action!", ce);
			}
		}
		else {
			DebugUIPlugin.errorDialog(getShell(),"Error getting application project",  "Please, sellect valid application project before starting this action!", new Exception("Project is null!"));
		}
	}

	/**
	 * Parent shell for this class's error dialogs.
	 */
	protected Shell getShell() {
		return DebugUIPlugin.getShell();
	}	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
	}

}
