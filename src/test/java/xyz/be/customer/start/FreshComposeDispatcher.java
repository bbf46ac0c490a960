package xyz.be.customer.start;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The test host's part of a fresh process: on a device each start of the app has its own Compose main
 * dispatcher. Robolectric keeps one (a static) for every test of a sandbox and empties the main looper after
 * each test; a dispatch the dispatcher had queued there is dropped, it stays marked as scheduled, and no
 * composition (nor the apply of snapshot changes) runs again in later tests. Before each test this runs what it
 * had queued and clears the marks.
 * Robolectric finds it through META-INF/services (src/test/resources) and loads it outside the sandbox, so it
 * reaches the sandbox's classes through the thread's class loader (the sandbox's, while a test is set up).
 */
public class FreshComposeDispatcher implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
            Class<?> dispatcherClass = sandbox.loadClass("androidx.compose.ui.platform.AndroidUiDispatcher");
            Field main = dispatcherClass.getDeclaredField("Main$delegate");
            main.setAccessible(true);
            Object lazy = main.get(null);
            Class<?> lazyType = sandbox.loadClass("kotlin.Lazy");
            if (!(Boolean) lazyType.getMethod("isInitialized").invoke(lazy)) return; // no Compose screen yet
            Object context = lazyType.getMethod("getValue").invoke(lazy);
            Class<?> key = sandbox.loadClass("kotlin.coroutines.CoroutineContext$Key");
            Object interceptor = sandbox.loadClass("kotlin.coroutines.ContinuationInterceptor").getField("Key").get(null);
            Object dispatcher = sandbox.loadClass("kotlin.coroutines.CoroutineContext").getMethod("get", key).invoke(context, interceptor);
            // Its queued tasks run now (the main looper is emptied after this, so a post would be lost);
            // what it had waiting for a frame goes with the next frame it is asked for.
            Method trampoline = dispatcherClass.getDeclaredMethod("performTrampolineDispatch");
            trampoline.setAccessible(true);
            trampoline.invoke(dispatcher);
            for (String scheduled : new String[]{"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field flag = dispatcherClass.getDeclaredField(scheduled);
                flag.setAccessible(true);
                flag.set(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
