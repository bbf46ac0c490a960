/*
 * Writes tagged debug, warning and error lines to the Android log.
 */
package xyz.be.utils

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * debug and log both forward to d, so all three write at debug level.
     */
    fun debug(tag: String, message: String) = d(tag, message)

    fun log(tag: String, message: String) = d(tag, message)

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    /**
     * error forwards to e, and a throwable left out passes null through.
     */
    fun error(tag: String, message: String, throwable: Throwable? = null) = e(tag, message, throwable)
}
