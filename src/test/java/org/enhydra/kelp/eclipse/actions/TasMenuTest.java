/*
 * Drives each TAS menu action inside the running workbench and checks what it leaves behind. item
 * finds an action through the first window's menu bar. run sets the Navigator selection and runs
 * the action on the UI thread while a timer records and closes any error dialog. choose answers
 * the action's Swing dialogs from the test thread. The sample project is opened once before all
 * tests, and the tests then read the files the actions write under its build folder.
 */
package org.enhydra.kelp.eclipse.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.enhydra.tool.InitEnhydraRoot;
import org.enhydra.tool.ToolBoxInfo;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each job as a click does: its item under "TAS" in the menu bar, found by its action id,
 * with the project selected in the Navigator
 */
public class TasMenuTest {

	private static final Display display = PlatformUI.getWorkbench().getDisplay();

	/**
	 * Absolute, so it compares equal with the root string that the path action records and that
	 * ToolBoxInfo reads back.
	 */
	private static final String ROOT = new File("stubs/tas/enhydra").getAbsolutePath();

	private static IProject sample;

	@BeforeClass
	public static void openSample() throws CoreException {
		sample = project("sample", new File("sample"));
		// Deleting build first means every file that read finds was written by this run, not left
		// from an earlier one.
		sample.getFolder("build").delete(true, null);
	}

	/**
	 * Creates and opens a workspace project over an existing folder; create throws CoreException
	 * if the workspace already holds a project of that name.
	 */
	private static IProject project(String name, File location) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProjectDescription description = workspace.newProjectDescription(name);
		description.setLocation(new Path(location.getAbsolutePath()));
		IProject project = workspace.getRoot().getProject(name);
		project.create(description, null);
		project.open(null);
		return project;
	}

	/**
	 * Menu items contributed through action sets can come wrapped in a SubContributionItem;
	 * unwrapping them lets the casts in item succeed.
	 */
	private static IContributionItem inner(IContributionItem item) {
		return item instanceof SubContributionItem ? ((SubContributionItem) item).getInnerItem() : item;
	}

	/**
	 * A missing menu or action makes the cast fail or throws NullPointerException, which is how
	 * tasMenuHoldsTheFiveActions fails.
	 */
	private static IAction item(String id) {
		ApplicationWindow window = (ApplicationWindow) PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		IMenuManager menu = (IMenuManager) inner(window.getMenuBarManager().find("tasMenu"));
		return ((ActionContributionItem) inner(menu.find("org.enhydra.kelp.eclipse.actions." + id))).getAction();
	}

	/**
	 * Selects in the Navigator, runs the item and returns the title of the error dialog that it
	 * showed, or null.
	 */
	private static String run(String id, ISelection selection) {
		IAction action = item(id);
		String[] title = new String[1];
		// An error dialog blocks action.run in its own event loop, so this timer polls every 100
		// ms on the UI thread, records the dialog's title and closes it so that run can return.
		Runnable closer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof ErrorDialog) {
						title[0] = shell.getText();
						shell.close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		};
		display.syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			IViewPart navigator = page.findView(IPageLayout.ID_RES_NAV);
			page.activate(navigator);
			navigator.getSite().getSelectionProvider().setSelection(selection);
			display.timerExec(100, closer);
			action.run();
			// Cancels the pending poll when no dialog appeared, so it cannot later close a dialog
			// that belongs to another test.
			display.timerExec(-1, closer);
		});
		// Set on the UI thread inside syncExec, so it is complete by the time syncExec returns.
		return title[0];
	}

	private static String read(IFile file) throws Exception {
		assertTrue(file + " in the workspace", file.exists());
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()));
	}

	/**
	 * Polls up to 100 times, sleeping 100 ms after each pass (about 10 s in all), for a showing
	 * JDialog whose content pane directly holds a component of the type.
	 */
	private static <T> T swingDialog(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					for (Component component : ((JDialog) window).getContentPane().getComponents()) {
						if (type.isInstance(component)) {
							return type.cast(component);
						}
					}
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static Object choose(String folder) throws Exception {
		JFileChooser chooser = swingDialog(JFileChooser.class);
		// Swing components are changed on the event thread; approving closes the chooser, and the
		// action then answers with a message pane.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File(folder).getAbsoluteFile());
			chooser.approveSelection();
		});
		JOptionPane pane = swingDialog(JOptionPane.class);
		// Closing the pane's window skips its buttons; the message stays readable after dispose.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		return pane.getMessage();
	}

	@Test
	public void tasMenuHoldsTheFiveActions() {
		for (String id : new String[] {"PathAction", "XMLCAction", "DODSAction", "DeployAction", "AntRebuildAction"}) {
			item(id);
		}
	}

	@Test
	public void tasRootAcceptsOnlyAFolderWithEafJar() throws Exception {
		IAction action = item("PathAction");
		// asyncExec, because the action's modal dialogs would block syncExec while this thread has
		// to drive them through choose.
		display.asyncExec(action::run);
		// "sample" holds no eaf jar, so the action rejects it and then offers the chooser a second
		// time.
		assertEquals("Invalid TAS Directory", choose("sample"));
		assertEquals("TAS Root Set Successfully", choose("stubs/tas"));
		assertEquals(ROOT, ToolBoxInfo.getEnhydraRoot());
	}

	@Test
	public void antRebuildCompilesTheSelectedProject() throws Exception {
		InitEnhydraRoot.main(new String[] {ROOT});
		File compiled = new File("sample/build/classes/sample/Application.class");
		assertNull(run("AntRebuildAction", new StructuredSelection(sample)));
		// Waits up to 300 × 100 ms = 30 s for the compiled class to appear.
		for (int i = 0; i < 300 && !compiled.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(compiled.exists());
	}

	@Test
	public void xmlcWritesAJavaSourceNamingThePageIds() throws Exception {
		assertNull(run("XMLCAction", new StructuredSelection(sample)));
		String source = read(sample.getFile("build/xmlc/WelcomeHTML.java"));
		assertTrue(source, source.contains("class WelcomeHTML") && source.contains("\"greeting\"") && source.contains("\"customerName\""));
	}

	@Test
	public void dodsGeneratesBothTablesWithDodsHomeUnderEnhydraDir() throws Exception {
		assertNull(run("DODSAction", new StructuredSelection(sample)));
		assertEquals(ROOT + "/dods", System.getProperty("DODS_HOME"));
		String sql = read(sample.getFile("build/dods/create.sql"));
		assertTrue(sql, sql.contains("create table customer") && sql.contains("create table orders"));
	}

	@Test
	public void dodsWithoutADodsTargetShowsTheErrorAndStillRefreshes() throws Exception {
		// The build.xml written below has no dods target, so executing it fails; the check on
		// build.xml passes only if the action refreshed the project after writing it outside the
		// workspace.
		File folder = Files.createTempDirectory("nodods").toFile();
		IProject project = project("nodods", folder);
		Files.write(new File(folder, "build.xml").toPath(), "<project/>".getBytes());
		assertEquals("Error generating DODS", run("DODSAction", new StructuredSelection(project)));
		assertTrue(project.getFile("build.xml").exists());
	}

	@Test
	public void deployFillsInTheConfigTemplate() throws Exception {
		assertNull(run("DeployAction", new StructuredSelection(sample)));
		// The trailing "\n" makes the check match the whole line, so extra text after the root
		// fails it.
		assertTrue(read(sample.getFile("build/conf/app.conf")).contains("tas.root = " + ROOT + "\n"));
	}

	@Test
	public void projectActionsNeedASelectedProject() {
		for (String id : new String[] {"XMLCAction", "DODSAction", "DeployAction", "AntRebuildAction"}) {
			// An empty selection names no project; the id is passed as the assertion message to
			// show which action failed.
			assertEquals(id, "Error getting application project", run(id, StructuredSelection.EMPTY));
		}
	}
}
