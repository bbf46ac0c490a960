/*
 * Installed in a coroutine context under the given key, it receives uncaught coroutine exceptions
 * and drops them without logging or rethrowing.
 */
package xyz.be.delivery.ui.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PadBookingExceptionHandler(key: CoroutineExceptionHandler.Key)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // error silently handled
    }

}
