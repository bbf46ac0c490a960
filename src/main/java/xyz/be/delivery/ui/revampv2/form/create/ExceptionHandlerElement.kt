/*
 * A coroutine exception handler registered under the standard CoroutineExceptionHandler key.
 * Placing it in a context therefore replaces any other handler already there.
 */
package xyz.be.delivery.ui.revampv2.form.create

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandlerElement : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler
) {
    // Uncaught exceptions are ignored.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }

}
