package org.eclipse.ui.ide.application;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.ide.model.WorkbenchAdapterBuilder;

/**
 * Stand-in for Eclipse's IDE application, which Maven Central does not serve: it runs the
 * workbench on the workspace, with a menu bar for action sets and the resource perspective
 * (Navigator on the left, Console at the bottom). New > Project... in the Navigator's context
 * menu creates a project.
 */
public class IDEApplication extends WorkbenchAdvisor implements IApplication, IPerspectiveFactory {

	public Object start(IApplicationContext context) {
		PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new IDEApplication());
		return EXIT_OK;
	}

	public void stop() {
	}

	public void initialize(IWorkbenchConfigurer configurer) {
		WorkbenchAdapterBuilder.registerAdapters();
	}

	public String getInitialWindowPerspectiveId() {
		return "org.eclipse.ui.resourcePerspective";
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
				return new ActionBarAdvisor(actionBarConfigurer) {
					protected void fillMenuBar(IMenuManager menuBar) {
						menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
					}
				};
			}
		};
	}

	public void postShutdown() {
		try {
			ResourcesPlugin.getWorkspace().save(true, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public void createInitialLayout(IPageLayout layout) {
		layout.addView(IPageLayout.ID_RES_NAV, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
		layout.addView("org.eclipse.ui.console.ConsoleView", IPageLayout.BOTTOM, 0.7f, layout.getEditorArea());
	}
}
