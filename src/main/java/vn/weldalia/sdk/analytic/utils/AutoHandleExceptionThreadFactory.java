/*
 * Names each thread it makes and logs, instead of crashing on, any exception a task leaves
 * uncaught.
 */
package vn.weldalia.sdk.analytic.utils;

import java.util.concurrent.ThreadFactory;

import vn.weldalia.sdk.Logger;

public final class AutoHandleExceptionThreadFactory implements ThreadFactory {
    private final String name;

    public AutoHandleExceptionThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setUncaughtExceptionHandler((t, e) -> Logger.logError(e.toString()));
        return thread;
    }
}
