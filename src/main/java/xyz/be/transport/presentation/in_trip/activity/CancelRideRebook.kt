/*
 * Turns a cancelled ride's data into a new booking request, hands it to the Confirm-Booking screen
 * and then closes the in-trip activity. Coupons stored in the promotion store carry over only when
 * they belong to the ride's own session. Conversion and store reads run through withIo before the
 * service, tracking and navigation steps.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.common.withIo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.tracking.TransJourneyTracker

/**
 * Builds a fresh [RideRequest] from a cancelled trans ride and opens Confirm-Booking to rebook.
 *
 *   - Converts [RideData] to [RideRequest]; stops when that yields nothing.
 *   - If the ride's session matches the stored stack session, copies the stored stack coupons
 *     onto the new request.
 *   - Sets `allowBookForOther` when the rider has a phone number.
 *   - Clears session, `beNow` and driver; takes waiting/coming-back times from [RideData].
 *   - Sets the TRANS service, tracks the journey as "other" and navigates to Confirm-Booking.
 */
internal suspend fun rebookCancelledRide(rideData: RideData, activity: InTripActivity) {
    // A null conversion result returns at once, so no service change, tracking or navigation
    // happens.
    val rideRequest = withIo { GsonUtils.convert(rideData, RideRequest::class.java) } ?: return

    // A missing session id becomes empty, which the next check rejects, so such a ride never picks
    // up stored coupons.
    val sessionId = rideData.sessionId ?: ""
    val (oldStackSession, stackRequest) = withIo {
        activity.promotionStore.getLastSessionId() to activity.promotionStore.getPromoCouponList()
    }
    if (sessionId.isNotEmpty() && sessionId == oldStackSession) {
        // The flag follows the stored list: a session match with two stored coupons gives true,
        // and a match with none gives false while still assigning the empty list.
        rideRequest.setChangedStackCoupon(stackRequest.isNotEmpty())
        rideRequest.setListStackCouponSelected(stackRequest)
    }
    if (!rideRequest.rider?.phoneNo.isNullOrEmpty()) {
        rideRequest.rider?.allowBookForOther = true
    }
    rideRequest.sessionId = null
    rideRequest.isBeNow = false
    rideRequest.driver = null
    // The beFar values take priority, and the ride's own value is used when beFar or its field is
    // null.
    rideRequest.waitingTime = rideData.beFar?.waitingTime ?: rideData.waitingTime
    rideRequest.comingBackTime = rideData.beFar?.comingBackTime ?: rideData.comingBackTime
    rideRequest.vehicleIds = arrayListOf(rideRequest.vehicleType.toString())
    // Invoice export is turned on only when requestEInvoiced is exactly 1.
    rideRequest.isExportInvoiceInformation = rideData.requestEInvoiced == 1

    AppData.disableService(ServiceEnum.TRANS)
    TransJourneyTracker.remember("other")

    activity.navigator.toConfirmBooking(activity, rideRequest)
    activity.finish()
}
