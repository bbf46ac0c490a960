/*
 * Handles uncaught coroutine exceptions by only logging them under the EditFAVViewModel tag.
 * Because a handler is present in the context, these exceptions are not passed to the default
 * handler.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import xyz.be.utils.Logger

/**
 * The key given here is the one the coroutine context uses to find this element.
 */
class EditFAVViewModelExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d("EditFAVViewModel", "Handle $exception in CoroutineExceptionHandler")
    }
}
