/*
 * Rebuilds a booking request from a cancelled ride and opens booking confirmation, then finishes
 * this activity. The ride is converted inside withIo, and stacked coupons are restored only when
 * the stored coupon code matches the session id. Session and driver are cleared, timings are
 * copied and the TRANS service is disabled before navigating.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.common.withIo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.live_activities.LiveActivitiesService
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.tracking.TransJourneyTracker

suspend fun InTripActivity.handleCancelRideResult(data: RideData) {
    val rideRequest =
        withIo { GsonUtils.convert(data, RideRequest::class.java) } ?: return
    val sessionId = data.sessionId ?: ""
    LiveActivitiesService.cancelSession(this, sessionId)
    val (currentCoupons, coupons) = withIo {
        promotionStore.getLastSessionId() to promotionStore.getPromoCouponList()
    }
    if (sessionId.isNotEmpty() && sessionId == currentCoupons) {
        rideRequest.setChangedStackCoupon(coupons.isNotEmpty())
        rideRequest.setListStackCouponSelected(coupons)
    }
    // Booking for another person is enabled only when the rider has a non-empty phone number.
    if (!rideRequest.rider?.phoneNo.isNullOrEmpty()) {
        rideRequest.rider?.allowBookForOther = true
    }
    rideRequest.sessionId = null
    rideRequest.isBeNow = false
    rideRequest.driver = null
    // Values under beFar take precedence, and the top-level values apply only when those are null.
    rideRequest.waitingTime = data.beFar?.waitingTime ?: data.waitingTime
    rideRequest.comingBackTime = data.beFar?.comingBackTime ?: data.comingBackTime
    rideRequest.vehicleIds = arrayListOf("${rideRequest.vehicleType}")
    rideRequest.isExportInvoiceInformation = data.requestEInvoiced == 1
    AppData.disableService(ServiceEnum.TRANS)
    TransJourneyTracker.remember("other")

    navigator.toConfirmBooking(this, rideRequest)
    finish()
}
