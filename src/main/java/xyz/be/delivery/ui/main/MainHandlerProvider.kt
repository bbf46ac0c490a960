/*
 * Each call builds a new Handler on the main looper, so any work posted through it runs on the UI
 * thread.
 */
package xyz.be.delivery.ui.main

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
