/*
 * Turns a ride the driver rejected into a new booking request and returns the user to booking
 * confirmation. It converts the ride data and reads the promotion store off the main thread. It
 * reattaches coupons, clears per-trip fields, fires in-trip events and disables the transport
 * service. Finally it navigates and finishes the activity.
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

internal suspend fun handleTripRejectByDriver(
    rideData: RideData,
    activity: InTripActivity,
    source: String,
    sourceDetail: String
) {
        // If the conversion gives null, the handler returns here, with no events fired and no
        // navigation.
        val rideRequest = withIo { GsonUtils.convert(rideData, RideRequest::class.java) } ?: return
        val sessionId = rideData.sessionId.orEmpty()
        val (lastSessionId, promoCouponList) = withIo {
            activity.promotionStore.getLastSessionId() to activity.promotionStore.getPromoCouponList()
        }

        // Stacked coupons are carried over only when they belong to this ride's session
        if (sessionId.isNotEmpty() && sessionId == lastSessionId) {
            rideRequest.setChangedStackCoupon(promoCouponList.isNotEmpty())
            rideRequest.setListStackCouponSelected(promoCouponList)
        }
        // A non-empty rider phone number marks the request as booked for someone else.
        if (rideRequest.rider?.phoneNo.orEmpty().isNotEmpty()) {
            rideRequest.rider?.allowBookForOther = true
        }

        // Session, driver and beNow are reset so the rejected trip's assignment is not copied into
        // the new request.
        rideRequest.sessionId = null
        rideRequest.isBeNow = false
        rideRequest.driver = null
        // beFar values take precedence, and the top-level value is used when beFar or its field is
        // null.
        rideRequest.waitingTime = rideData.beFar?.waitingTime ?: rideData.waitingTime
        rideRequest.comingBackTime = rideData.beFar?.comingBackTime ?: rideData.comingBackTime
        rideRequest.vehicleIds = arrayListOf(rideRequest.vehicleType.toString())

        rideRequest.isExportInvoiceInformation = rideData.requestEInvoiced == 1

        AppEventCenter.notifyInTripInvoiceRideEnd()

        AppEventCenter.notifyCloseLocationGuideline()
        AppData.disableService(ServiceEnum.TRANS)

        TransJourneyTracker.remember("other")
        activity.navigator.toConfirmBooking(activity, rideRequest)
        activity.finish()
}
