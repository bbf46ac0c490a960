package xyz.be.customer.start;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The test host's part of a fresh process: on a device each start of the app begins without the statics of an
 * earlier run, while Robolectric keeps them for every test of a JVM. Before each test this forgets:
 * <ul>
 * <li>Compose's main dispatcher's queue: Robolectric empties the main looper after each test, a dispatch queued
 * there is dropped, and the dispatcher stays marked as scheduled, so no composition (nor the apply of snapshot
 * changes) would run again. What it had queued runs now and the marks are cleared.</li>
 * <li>Glide's singleton, made with an earlier test's application.</li>
 * <li>The app's Room database (RoomFactory), opened in an earlier test's data directory.</li>
 * <li>The signed-in user that an earlier test's session loaded (Data's user): its city would go with every request's
 * client info (the Services tab asks for that city, not where the customer stands).</li>
 * </ul>
 * Robolectric finds it through META-INF/services (src/test/resources) and loads it outside the sandbox, so it
 * reaches the sandbox's classes through the thread's class loader (the sandbox's, while a test is set up).
 */
public class FreshProcessState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        try {
            freeComposeDispatcher(sandbox);
            sandbox.loadClass("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);
            Field database = sandbox.loadClass("xyz.be.core.data.local.RoomFactory").getDeclaredField("database");
            database.setAccessible(true);
            database.set(null, null);
            Field user = sandbox.loadClass("xyz.be.customer.Data").getDeclaredField("userData");
            user.setAccessible(true);
            user.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void freeComposeDispatcher(ClassLoader sandbox) throws ReflectiveOperationException {
        Class<?> dispatcherClass = sandbox.loadClass("androidx.compose.ui.platform.AndroidUiDispatcher");
        Field main = dispatcherClass.getDeclaredField("Main$delegate");
        main.setAccessible(true);
        Object lazy = main.get(null);
        Class<?> lazyType = sandbox.loadClass("kotlin.Lazy");
        if (!(Boolean) lazyType.getMethod("isInitialized").invoke(lazy)) return; // no Compose screen yet
        Object context = lazyType.getMethod("getValue").invoke(lazy);
        Class<?> key = sandbox.loadClass("kotlin.coroutines.CoroutineContext$Key");
        Object interceptor = sandbox.loadClass("kotlin.coroutines.ContinuationInterceptor").getField("Key").get(null);
        Object dispatcher = sandbox.loadClass(
            "kotlin.coroutines.CoroutineContext"
        ).getMethod("get", key).invoke(context, interceptor);
        // Its queued tasks run now (the main looper is emptied after this, so a post would be lost); what
        // waited for a frame goes with the next frame it is asked for.
        Method trampoline = dispatcherClass.getDeclaredMethod("performTrampolineDispatch");
        trampoline.setAccessible(true);
        trampoline.invoke(dispatcher);
        for (String scheduled : new String[]{"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
            Field flag = dispatcherClass.getDeclaredField(scheduled);
            flag.setAccessible(true);
            flag.set(dispatcher, false);
        }
    }
}
