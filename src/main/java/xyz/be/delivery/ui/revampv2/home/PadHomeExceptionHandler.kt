/*
 * A coroutine exception handler for the home view model that only logs an uncaught exception at
 * debug level instead of passing it on.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import xyz.be.utils.Logger

/**
 * A coroutine context finds this element as its exception handler through this key.
 */
class PadHomeExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d(
            "PadHomeViewModel", "Handle $exception in CoroutineExceptionHandler",
        )
    }
}
