package org.enhydra.kelp.eclipse.actions;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests in the workbench once it has started, prints "N passed, N failed" and closes the
 * workbench. The JVM exits with 0 only when all passed.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		Result result = JUnitCore.runClasses(TasMenuTest.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
		}
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		int rc = failed == 0 && result.getRunCount() > 0 ? 0 : 1;
		// EclipseStarter drops the application's return value, so the exit waits for the thread "main"
		// to end, or for a minute where a dialog that a failed test left open blocks the close
		new Thread(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().equals("main")) {
					try {
						thread.join(60000);
					} catch (InterruptedException e) {
					}
				}
			}
			System.exit(rc);
		}).start();
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
	}
}
