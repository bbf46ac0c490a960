package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import xyz.be.utils.Logger

class LocationSearchExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Uncaught exceptions are only logged at debug level; nothing is rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d(
            "LocationSearchViewModel",
            "Handle $exception in CoroutineExceptionHandler"
        )
    }

}
