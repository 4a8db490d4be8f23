/*
 * Lets the user pick the TAS root folder with a Swing directory chooser and registers its
 * "enhydra" subfolder as the Enhydra root. run keeps reopening the chooser until the chosen folder
 * contains enhydra/lib/eaf.jar or the chooser is closed without approval. addEnhydraRoot then
 * passes the path to InitEnhydraRoot.main and reports the outcome in message dialogs. All Swing
 * dialogs use a null parent.
 */
package org.enhydra.kelp.eclipse.actions;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.enhydra.tool.InitEnhydraRoot;

public class PathAction implements IWorkbenchWindowActionDelegate
{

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

	/**
	 * @see IWorkbenchWindowActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		JFileChooser chooser = new JFileChooser();
		// Browsing starts at the file-system root.
		chooser.setCurrentDirectory(new File("/"));
		chooser.setDialogTitle("Choose TAS Root!");

		chooser.setApproveButtonText("Configure");
		chooser.setApproveButtonToolTipText("Select TAS Root folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only the "Configure" button returns APPROVE_OPTION; cancelling or closing ends the loop
		// below without changes.
		int returnVal = chooser.showOpenDialog(null);

		// keep asking until a folder containing enhydra/lib/eaf.jar is chosen or the dialog is cancelled
		while (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				// Choosing /opt/tas on Unix checks /opt/tas/enhydra/lib/eaf.jar.
				String eafJarPath = chooser.getSelectedFile().getAbsolutePath() + File.separator + "enhydra" + File.separator + "lib" + File.separator + "eaf.jar";
				File eafJar = new File(eafJarPath);
				File tasRoot = new File(chooser.getSelectedFile().getAbsolutePath());
				
				if (eafJar.exists()) {
					addEnhydraRoot(tasRoot);
					break;
				}
				else {
					JOptionPane.showMessageDialog(null, "Invalid TAS Directory", "TAS Root Error", JOptionPane.ERROR_MESSAGE);
					// The chooser reopens with its last state, and its result decides whether the
					// loop runs again.
					returnVal = chooser.showOpenDialog(null);
				}
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Invalid TAS Directory", "TAS Root Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Failures inside InitEnhydraRoot are caught here, so run still breaks out of its loop after
	 * this call.
	 */
	private void addEnhydraRoot(File tasRoot) {
		try {
			String[] params = new String[1];
			// The subfolder is appended with "/" rather than File.separator, so /opt/tas becomes
			// /opt/tas/enhydra.
			params[0] = tasRoot.getAbsolutePath() + "/enhydra";
			InitEnhydraRoot.main(params);
			JOptionPane.showMessageDialog(null, "TAS Root Set Successfully", "TAS Path is Set", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Invalid TAS Directory", "TAS Root Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	protected Shell getShell() {
		return DebugUIPlugin.getShell();
	}	
		
	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
