/*
 * Writes info and warning messages to the Android log under one tag. Messages are written only
 * when BeTrackingPreferences reports sync enabled, and are dropped otherwise.
 */
package xyz.be.tracking

import android.util.Log

private const val TAG = "BeTracking"

internal object Logger {
    fun logInfo(message: String) {
        if (BeTrackingPreferences.isSyncEnabled()) {
            Log.i(TAG, message)
        }
    }

    fun logWarning(message: String, throwable: Throwable) {
        if (BeTrackingPreferences.isSyncEnabled()) {
            Log.w(TAG, message, throwable)
        }
    }
}
