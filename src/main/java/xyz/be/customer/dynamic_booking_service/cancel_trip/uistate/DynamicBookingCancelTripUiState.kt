/*
 * Turns a cancel-reason response into options and builds screen content from string resources,
 * with no reason selected yet.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.data.remote.dto.CancelRideReasonResponse

/**
 * A null reasons list gives an empty list, and null message, reason or group fields become empty
 * strings, so options never hold nulls.
 */
fun CancelRideReasonResponse.toOptionList(): List<Option> = reasons?.map {
    Option(
        it.message.orEmpty(),
        it.reason.orEmpty(),
        it.group.orEmpty()
    )
} ?: emptyList()

/**
 * Title and button text come from the same string resource.
 */
fun createCancelTripContent(
    context: Context,
    reasonList: List<Option>,
) = CancelTripContent(
    title = context.getString(R.string.dynamic_booking_cancel_request),
    description = context.getString(R.string.dynamic_booking_select_reason_cancel_request),
    btnText = context.getString(R.string.dynamic_booking_cancel_request),
    othersReasonLabel = context.getString(R.string.dynamic_booking_other_reason),
    othersReasonPlaceholder = context.getString(R.string.dynamic_booking_enter_reason),
    reasonList = reasonList,
)
