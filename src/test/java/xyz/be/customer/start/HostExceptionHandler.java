package xyz.be.customer.start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test host's default handler for uncaught exceptions. On a device the runtime sets one before the app
 * starts, and Crashlytics (started by MyApplication) hands a crash on to it; a plain JVM has none, and
 * Crashlytics then ends the whole test JVM. This one prints the exception, as the JVM would without
 * Crashlytics. Surefire adds it to every test run (pom.xml).
 */
public class HostExceptionHandler extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        set();
    }

    @Override
    public void testStarted(Description description) {
        set();
    }

    private static void set() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }
}
