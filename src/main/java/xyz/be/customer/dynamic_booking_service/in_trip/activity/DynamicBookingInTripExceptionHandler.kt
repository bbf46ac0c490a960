/*
 * Supplies a coroutine exception handler element, registered under the CoroutineExceptionHandler
 * key passed in, for installation in a coroutine context.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.activity

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DynamicBookingInTripExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("DynamicBookingInTrip", "Uncaught coroutine exception", exception)
    }
}
