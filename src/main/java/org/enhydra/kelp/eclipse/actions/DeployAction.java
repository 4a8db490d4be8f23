/*
 * Runs AntDeployTool on the selected resource's project location, then refreshes the whole project
 * so deployed files show in the workspace. The tool call sits outside any try block, so an
 * unchecked exception from it leaves run before the refresh. Without a selected project only an
 * error dialog is shown.
 */
package org.enhydra.kelp.eclipse.actions;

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
import org.enhydra.kelp.ant.deployer.AntDeployTool;

public class DeployAction implements IWorkbenchWindowActionDelegate {

	/**
	 * @see IWorkbenchWindowActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		IProject project=null;
		String prjPath=null;
			
		IResource res=DebugUITools.getSelectedResource();     
		project=res != null ? res.getProject() : null;
		if (project!=null) {
			prjPath=project.getLocation().toString();       
		
			// The tool receives the project's file-system path as its only argument.
			AntDeployTool.main(new String[]{prjPath});
			
			try {
				// Only a refresh failure is reported here, in an error dialog.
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
