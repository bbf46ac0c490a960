/*
 * Records a scheduled booking that could not start. Invoking it appends the booking to AppData's
 * cancelled list, saves that list, and sends a tracking event for the booking.
 */
package xyz.be.customer.newHome.activity

import kotlinx.coroutines.CoroutineScope
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.newHome.model.Booking
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.platform.tracking.trackCannotStartScheduleOrder

class ScheduledBookingCancelAction(bookingSearchModel: Booking) : suspend (CoroutineScope) -> Unit {

    private val bookingSearchModel: Booking = bookingSearchModel

    override suspend fun invoke(scope: CoroutineScope) {
        AppData.also { appData ->
            val cancelledBookings = appData.getScheduledBookingListCancelled()
            // Duplicates are not checked, so invoking this twice with the same booking stores it
            // twice.
            cancelledBookings.add(bookingSearchModel)
            appData.saveCancelledBookings(cancelledBookings)
            BeAppTracking.trackCannotStartScheduleOrder(bookingSearchModel)
        }
    }
}
