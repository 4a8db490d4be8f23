/*
 * Runs the Enhydra ant script with the argument "rebuild" on the project of the currently selected
 * resource, by building an external-tool launch configuration and launching it in run mode. run
 * resolves the project, builds the script path from the Enhydra root and the operating system,
 * then creates the configuration through the launch manager. If any exception occurs there, it
 * builds one from an older argument map instead. A configuration that supports run mode is
 * launched; one that does not produces an error dialog, and a null one opens the launch
 * configurations dialog.
 */
package org.enhydra.kelp.eclipse.actions;

import java.text.MessageFormat;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.actions.ActionMessages;
import org.eclipse.debug.internal.ui.actions.RunLastAction;
import org.eclipse.debug.internal.ui.launchConfigurations.LaunchConfigurationsDialog;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.externaltools.internal.registry.ExternalToolMigration;
import org.enhydra.tool.ToolBoxInfo;

/**
 * The action that runs "enhydra-ant rebuild" on the selected project as an external tool
 */
public class AntRebuildAction extends RunLastAction {

	/**
	 * Writes the workspace description back only when the auto-build flag differs from the
	 * requested state, so asking for the current state triggers no setDescription call.
	 */
	private void setAutobuild(boolean newState) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription wsDescription = workspace.getDescription();
		boolean oldState = wsDescription.isAutoBuilding();
		if (oldState != newState) {
			wsDescription.setAutoBuilding(newState);
			workspace.setDescription(wsDescription);
		}
	}

	/* (non-Javadoc) Method declared in IAction */
	public void run(IAction action) {
		IProject project=null;
		try {
			
			// With nothing selected the resource is null, so the project stays null and the final
			// else branch shows the error dialog.
			IResource res=DebugUITools.getSelectedResource();     
			project=res != null ? res.getProject() : null;
		
			if (project!=null) {
				String name = "enhydra-ant rebuild";
				String location = ToolBoxInfo.getEnhydraRoot() + "/bin/enhydra-ant";
				// On Windows the batch variant is used, so a root R gives R/bin/enhydra-ant.bat;
				// other systems get R/bin/enhydra-ant.
				if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
					location = location + ".bat";
				}
				ILaunchConfiguration conf;
				try {
					ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
					ILaunchConfigurationType configType = 
							manager.getLaunchConfigurationType("org.eclipse.ui.externaltools.ProgramBuilderLaunchConfigurationType");
					// Any exception from here down to the assignment to conf sends control to the
					// argument-map path below, not to the outer CoreException handler.
					ILaunchConfigurationWorkingCopy config = configType.newInstance(null, name);
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", location);
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", "rebuild");
					
					// Output capture is requested twice, as the external-tools string attribute
					// and as the debug plugin's boolean attribute.
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_CAPTURE_OUTPUT", "true");
					config.setAttribute(DebugPlugin.ATTR_CAPTURE_OUTPUT, true);
					
					config.setAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_OUTPUT_ON", true);
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_SHOW_CONSOLE", true);
					// The launch runs in the foreground.
					config.setAttribute("org.eclipse.debug.ui.ATTR_LAUNCH_IN_BACKGROUND", false);
					
					StringBuffer buffer = new StringBuffer("full");
					buffer.append(',');
					buffer.append("incremental"); 
					buffer.append(',');
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_RUN_BUILD_KINDS", (String)null);
					
					// For a project named "shop" this yields "${workspace_loc:/shop}", a variable
					// the launch resolves to that project's location.
					String working_dir = "${workspace_loc:/" + project.getName() + "}";
					config.setAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", working_dir);
					// The working copy is itself a launch configuration, so it is launched
					// directly without calling doSave.
					conf = config;
				} catch (Exception cex) {
					// fall back to the old external tool argument map
					HashMap args = new HashMap();
					args.put("!{tool_name}", "ant rebuild");
					args.put("!{tool_type}", "org.eclipse.ui.externaltools.type.program");
					args.put("!{tool_args}", "rebuild");
					args.put("!{tool_show_log}", "true");
					args.put("!{tool_dir}", "${workspace_loc:/" + project.getName() + "}");
					args.put("!{tool_loc}", location);
					args.put("!{tool_block}", "true");
					// If the conversion yields null, the check below opens the launch
					// configurations dialog instead of launching.
					conf = ExternalToolMigration.configFrom20ArgumentMap(args);
				}
				
				if (conf!=null) {
					if (conf.supportsMode(ILaunchManager.RUN_MODE)) {
						DebugUITools.launch(conf, ILaunchManager.RUN_MODE);
					}
					else {
						String configName = conf.getName();
						String title = ActionMessages.RelaunchLastAction_Cannot_relaunch_1;          
						// getMode() comes from the inherited RunLastAction, and the message names
						// both the configuration and that mode.
						String message = MessageFormat.format(ActionMessages.RelaunchLastAction_Cannot_relaunch___0___because_it_does_not_support__2__mode_2, new String[] {configName, getMode()});
						MessageDialog.openError(getShell(), title, message);
					}
				} 
				else {
					openLaunchConfigurationDialog();
				}
			}
			else {
				DebugUIPlugin.errorDialog(getShell(),"Error getting application project",  "Please, sellect valid application project before starting this action!", new Exception("Project is null!"));
			}
		} catch (CoreException ce) {
			DebugUIPlugin.errorDialog( getShell(),
					"Error relaunching",
					"Error encountered while attempting to launch enhydra-ant rebild action",
					ce);
		}

	}

	/**
	 * Opens the launch configuration selection dialog. 
	 */
	private void openLaunchConfigurationDialog() {
		IWorkbenchWindow dwindow= DebugUIPlugin.getActiveWorkbenchWindow();
		// cannot launch a configuration dialog 
		// when running invoked by the help system
		if (dwindow == null) {
			return;
		}
		LaunchConfigurationsDialog dialog = 
				new LaunchConfigurationsDialog(
						DebugUIPlugin.getShell(), 
						DebugUIPlugin.getDefault().getLaunchConfigurationManager().getDefaultLaunchGroup(getMode()));
		// The dialog uses the default launch group for getMode() and opens on the last launched
		// configuration.
		dialog.setOpenMode(LaunchConfigurationsDialog.LAUNCH_CONFIGURATION_DIALOG_OPEN_ON_LAST_LAUNCHED);		
		dialog.open();
	}
}
