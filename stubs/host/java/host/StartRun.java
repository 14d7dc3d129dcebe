/*
 * Runs AppStart as JUnit tests, prints each failure's trace and exits with 0 on success or 1
 * otherwise.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's run command: starts the app under Robolectric (host.AppStart), as a phone would,
 * with the stand-in pad paired and the stand-in server up. Screens go to target/screens/.
 */
public class StartRun {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "run finished" : "run failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
