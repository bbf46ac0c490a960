/*
 * A coroutine exception handler that only logs an uncaught exception at debug level under the
 * ShopClubViewModel tag and then drops it. Its key can only be CoroutineExceptionHandler.Key, so
 * it replaces any other handler in a context.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import xyz.be.utils.Logger

class ShopClubExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d(
            "ShopClubViewModel",
            "Handle $exception in CoroutineExceptionHandler"
        )
    }
}
