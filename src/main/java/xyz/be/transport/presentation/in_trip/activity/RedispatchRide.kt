/*
 * Restarts a driver search for an existing ride by rebuilding its booking request, reopening
 * Confirm-Booking with the ride's vehicle type and then closing the in-trip activity. It uses the
 * same conversion and coupon carry-over as rebookCancelledRide, but keeps the request's session
 * id, leaves allowBookForOther untouched and posts in-trip events before switching screens.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.common.AppEventCenter
import xyz.be.common.withIo
import xyz.be.core.notifyCloseLocationGuideline
import xyz.be.core.notifyInTripInvoiceRideEnd
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.tracking.TransJourneyTracker

/**
 * Re-dispatches a ride search.
 *
 *   - Converts [RideData] to [RideRequest]; stops when that yields nothing.
 *   - If the ride's session matches the stored stack session, copies the stored stack coupons
 *     onto the new request.
 *   - Clears `beNow` and driver; takes waiting/coming-back times from [RideData].
 *   - Posts the in-trip events, sets the TRANS service, tracks the journey as "other"
 *     and navigates to Confirm-Booking with the vehicle type.
 */
internal suspend fun redispatchRide(rideData: RideData, activity: InTripActivity) {
    val rideRequest = withIo { GsonUtils.convert(rideData, RideRequest::class.java) } ?: return

    val sessionId = rideData.sessionId ?: ""
    val (oldStackSession, stackRequest) = withIo {
        activity.promotionStore.getLastSessionId() to activity.promotionStore.getPromoCouponList()
    }
    // Coupons carry over only for a non-empty session id that equals the stored stack session.
    if (sessionId.isNotEmpty() && sessionId == oldStackSession) {
        rideRequest.setChangedStackCoupon(stackRequest.isNotEmpty())
        rideRequest.setListStackCouponSelected(stackRequest)
    }
    // sessionId is not cleared here, so the new request stays tied to the ride's session.
    rideRequest.isBeNow = false
    rideRequest.driver = null
    rideRequest.waitingTime = rideData.beFar?.waitingTime ?: rideData.waitingTime
    rideRequest.comingBackTime = rideData.beFar?.comingBackTime ?: rideData.comingBackTime
    rideRequest.vehicleIds = arrayListOf(rideRequest.vehicleType.toString())
    rideRequest.isExportInvoiceInformation = rideData.requestEInvoiced == 1

    // These events are posted before navigation, while the in-trip activity is still open.
    AppEventCenter.notifyInTripInvoiceRideEnd()
    AppEventCenter.notifyCloseLocationGuideline()

    AppData.disableService(ServiceEnum.TRANS)
    TransJourneyTracker.remember("other")
    activity.navigator.toConfirmBooking(activity, rideRequest, rideRequest.vehicleType)
    activity.finish()
}
