/*
 * Rebuilds a booking request from a cancelled ride and opens booking confirmation with its vehicle
 * type passed along. It follows the same steps as handleCancelRideResult, but it keeps the
 * request's sessionId and leaves the rider's book-for-other flag untouched. Coupons are copied
 * only when a non-empty session id equals the stored coupon code.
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

suspend fun InTripActivity.handleCancelRideResultWithVehicle(data: RideData) {
    val rideRequest =
        withIo { GsonUtils.convert(data, RideRequest::class.java) } ?: return
    val sessionId = data.sessionId ?: ""
    LiveActivitiesService.cancelSession(this, sessionId)
    val (currentCoupons, coupons) = withIo {
        promotionStore.getLastSessionId() to promotionStore.getPromoCouponList()
    }
    // An empty session id never matches, so no stacked coupons are attached in that case.
    if (sessionId.isNotEmpty() && sessionId == currentCoupons) {
        rideRequest.setChangedStackCoupon(coupons.isNotEmpty())
        rideRequest.setListStackCouponSelected(coupons)
    }
    rideRequest.isBeNow = false
    rideRequest.driver = null
    rideRequest.waitingTime = data.beFar?.waitingTime ?: data.waitingTime
    rideRequest.comingBackTime = data.beFar?.comingBackTime ?: data.comingBackTime
    rideRequest.vehicleIds = arrayListOf("${rideRequest.vehicleType}")
    rideRequest.isExportInvoiceInformation = data.requestEInvoiced == 1
    AppData.disableService(ServiceEnum.TRANS)
    TransJourneyTracker.remember("other")

    // finish() closes the in-trip screen after confirmation has been started.
    navigator.toConfirmBooking(this, rideRequest, rideRequest.vehicleType)
    finish()
}
