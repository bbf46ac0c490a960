/*
 * The error, info and warn helpers each call Log.isLoggable for tag ZPDK, at priorities 6 (ERROR),
 * 4 (INFO) and 5 (WARN) respectively.
 */
package vn.weldalia.sdk;

import android.util.Log;

public abstract class Logger {

    public static void logError(String msg, Object... args) {
        Log.isLoggable("ZPDK", 6);
    }

    public static void logInfo(String msg, Object... args) {
        Log.isLoggable("ZPDK", 4);
    }

    public static void logWarn(String msg, Object... args) {
        Log.isLoggable("ZPDK", 5);
    }
}
