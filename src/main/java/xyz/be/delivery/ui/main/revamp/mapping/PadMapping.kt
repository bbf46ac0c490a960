/*
 * Maps booking state and delivery data to UI text and defaults. It turns the booking state into
 * button text and string resources, picks a service-type id with a NORMAL fallback, and builds
 * blank DeliveryRequest objects to use in place of missing ones.
 */
package xyz.be.delivery.ui.main.revamp.mapping

import android.content.Context

import xyz.be.core.util.DateUtils
import xyz.be.core.util.longOrZero
import xyz.be.customer.R
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.model.DeliveryRequest

fun BookingState.addMoreStopLabel(context: Context): String = when (this) {
    BookingState.BOOK, BookingState.BOOK_SCHEDULE -> context.getString(R.string.lable_add_more_stop)
    else -> context.getString(R.string.lable_add_more_stop)
}

/**
 * Builds a blank request with zero numbers, empty strings and one null, passing isSender through
 * as given.
 */
fun createEmptyRequest(
    isSender: Boolean = false
): DeliveryRequest {
    return DeliveryRequest(
        0.0, 0.0, "", "", "", null,
        "", "", isSender
    )
}

fun PadServiceType?.getServiceTypeId(): Int =
    this?.id ?: PadServiceType.NORMAL.id

/**
 * A null state falls into the else branch. For BOOK_SCHEDULE, bookingTime first goes through
 * longOrZero and is then formatted with the pattern hour:minute, day/month.
 */
fun BookingState?.getBookingActionText(
    context: Context,
    bookingTime: Long?
): String {
    return when (this) {
        BookingState.BOOK -> context.getString(R.string.book_delivery)
        BookingState.BOOK_SCHEDULE -> context.getString(
            R.string.txt_pad_pre_booking,
            DateUtils.formatDate(bookingTime.longOrZero(), "HH:mm, dd/MM")
        )

        else -> context.getString(
            R.string.add_more_order_info
        )
    }
}


/**
 * A non-null receiver is returned unchanged, and only null builds a new blank request with the
 * given isSender.
 */
fun DeliveryRequest?.orEmptyRequest(
    isSender: Boolean = false
): DeliveryRequest = this ?: createEmptyRequest(isSender)

/** A blank sender request, the starting form of a favourite address. */
fun newDeliveryRequest(): DeliveryRequest = createEmptyRequest(true)

/** The request itself, or a blank sender request when there is none. */
fun DeliveryRequest?.orNewRequest(): DeliveryRequest = orEmptyRequest(true)
