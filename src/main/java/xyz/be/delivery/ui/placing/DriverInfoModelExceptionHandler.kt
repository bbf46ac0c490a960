/*
 * Coroutine context element that handles uncaught coroutine exceptions. The caller passes the key
 * it is registered under.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DriverInfoModelExceptionHandler(key: CoroutineExceptionHandler.Key)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    // Exceptions are swallowed silently.
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
