/*
 * Converts ride-request responses and booking-confirmation entities into the result models the
 * confirm-booking screen uses. Missing strings become empty text, missing numbers become -1 and
 * missing booleans become false. The two ride-request mappers share the same countdown logic. It
 * picks a timeout in seconds, then works out how much of it remains since the server's start time.
 * The other mappers copy fields, flatten nested lists or pick items by position. They read nothing
 * shared except the app config and the system clock.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat

import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.Data
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.newHome.model.BounceMultipleDispatchFareModel
import xyz.be.customer.newHome.model.FareResponse
import xyz.be.customer.newHome.model.RequestRideResponse
import xyz.be.transport.domain.entity.AcceptBeNowEntity
import xyz.be.transport.domain.entity.FareVehicleDirectionsEntity
import xyz.be.transport.domain.entity.MarkerBannersEntity
import xyz.be.transport.domain.entity.NearByDriversEntity

// ─── Request Ride ────────────────────────────────────────────────────────────

fun RequestRideResponse.toRequestRideResult(): RequestRideResult {
    // The timeout in seconds is the first non-null of three values: the response's own value, the
    // config value truncated to Int, or 150.
    val appRequestRideTimeout = this.appRequestTimeout
        ?: Data.getConfigs()?.appRequestRideTimeout?.toInt()
        ?: 150

    // The remaining seconds are the timeout minus the seconds elapsed since startTime, read as
    // UTC. For example, a timeout of 150 with a start 40 seconds ago gives 110. A negative result
    // (already expired) or one above the timeout (a start time in the future) falls back to the
    // full timeout.
    val startTimeoutDuration = if (!this.startTime.isNullOrEmpty()) {
        try {
            // A new formatter is built on each call, because SimpleDateFormat keeps mutable parse
            // state and is not thread-safe to share.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            // A null parse result becomes 0L, the epoch, which makes the elapsed time so large
            // that the difference goes negative and the full timeout is used.
            val startTimeMs = sdf.parse(this.startTime)?.time ?: 0L
            val currentTimeMs = System.currentTimeMillis()
            (appRequestRideTimeout - ((currentTimeMs - startTimeMs) / 1000).toInt())
                .let { if (it < 0 || it > appRequestRideTimeout) appRequestRideTimeout else it }
        } catch (e: Exception) {
            // A startTime that fails to parse gets the full countdown instead of failing the whole
            // mapping.
            appRequestRideTimeout
        }
    } else {
        appRequestRideTimeout
    }

    // Absent fields are replaced with sentinels: empty strings, -1 for flag and both fares, and
    // false for isPoolTrip. bookingId is passed through unchanged.
    return RequestRideResult(
        flag = this.flag ?: -1,
        sessionId = this.sessionId ?: "",
        bookingId = this.bookingId,
        url = this.url ?: "",
        html = this.html ?: "",
        deepLinkInfo = this.deeplinkInfo?.let {
            // DeepLinkInfo is built only when the response has one; otherwise the result's
            // deeplinkInfo stays null.
            RequestRideResult.DeepLinkInfo(
                deeplink = it.deeplink ?: "",
                appPackageId = it.appPackageId ?: "",
                appScheme = it.appScheme ?: "",
                qrCode = it.qrCode ?: ""
            )
        },
        waitingPaymentText = this.waitingPaymentText ?: "",
        requestTimeOutSecond = appRequestRideTimeout,
        remainingTimeOutSecond = startTimeoutDuration,
        poolTripNote = this.poolTripNote ?: "",
        poolTripStatus = this.poolTripStatus ?: "",
        isPoolTrip = this.isPoolTrip ?: false,
        waitingMessage = this.waitingMessage ?: "",
        fixedRouteName = this.fixedRouteData?.routeName ?: "",
        fare = this.fare ?: -1L,
        originalFare = this.originalFare ?: -1L,
        paymentServiceCode = this.paymentServiceCode ?: "",
        paymentTransactionId = this.paymentTransactionId ?: "",
        paymentOrderId = this.paymentOrderId ?: ""
    )
}

// ─── Request Ride Status ─────────────────────────────────────────────────────

fun RequestRideResponse.toRequestRideStatusResult(): RequestRideStatusResult {
    // This uses the same timeout fallback chain as toRequestRideResult, so both results agree for
    // the same response.
    val appRequestRideTimeout = this.appRequestTimeout
        ?: Data.getConfigs()?.appRequestRideTimeout?.toInt()
        ?: 150

    // This uses the same clamping as toRequestRideResult, so an expired or future start time
    // resets to the full timeout.
    val startTimeoutDuration = if (!this.startTime.isNullOrEmpty()) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val startTimeMs = sdf.parse(this.startTime)?.time ?: 0L
            val currentTimeMs = System.currentTimeMillis()
            (appRequestRideTimeout - ((currentTimeMs - startTimeMs) / 1000).toInt())
                .let { if (it < 0 || it > appRequestRideTimeout) appRequestRideTimeout else it }
        } catch (e: Exception) {
            appRequestRideTimeout
        }
    } else {
        appRequestRideTimeout
    }

    // Unlike the request result, this carries rideData and leaves out the booking, url, deeplink
    // and payment fields.
    return RequestRideStatusResult(
        flag = this.flag ?: -1,
        sessionId = this.sessionId ?: "",
        waitingPaymentText = this.waitingPaymentText ?: "",
        requestTimeOutSecond = appRequestRideTimeout,
        remainingTimeOutSecond = startTimeoutDuration,
        rideData = this.rideData,
        poolTripNote = this.poolTripNote ?: "",
        poolTripStatus = this.poolTripStatus ?: "",
        isPoolTrip = this.isPoolTrip ?: false,
        waitingMessage = this.waitingMessage ?: "",
        fixedRouteName = this.fixedRouteData?.routeName ?: "",
        fare = this.fare ?: -1L,
        originalFare = this.originalFare ?: -1L
    )
}

// ─── Accept BE Now ───────────────────────────────────────────────────────────

fun AcceptBeNowEntity.toAcceptBeNowResult(): AcceptBeNowResult {
    // Only the session id is kept, converted to its string form.
    return AcceptBeNowResult(
        sessionId = this.sessionId.toString()
    )
}

// ─── Near By Drivers ─────────────────────────────────────────────────────────

fun NearByDriversEntity.toNearByDriversResult(): NearByDriversResult {
    // This is a two-level map that keeps the order of vehicle types and of drivers. Each driver is
    // reduced to latitude, longitude and bearing.
    return NearByDriversResult(
        nearByDrivers = this.nearByDrivers.map { nearByDriver ->
            NearByDriversResult.NearByDriver(
                vehicleType = nearByDriver.vehicleType,
                drivers = nearByDriver.drivers.map { driver ->
                    NearByDriversResult.NearByDriver.Driver(
                        latitude = driver.latitude,
                        longitude = driver.longitude,
                        bearing = driver.bearing
                    )
                }
            )
        }
    )
}

// ─── Vehicle Directions ──────────────────────────────────────────────────────

fun FareVehicleDirectionsEntity.toVehicleDirectionsResult(): VehicleDirectionsResult {
    // Each direction is copied field for field, and the source is kept alongside the list.
    return VehicleDirectionsResult(
        directions = this.directions.map { direction ->
            VehicleDirectionsResult.VehicleDirection(
                vehicleIds = direction.vehicleIds,
                path = direction.path.map { LatLng(it.latitude, it.longitude) },
                distance = direction.distance,
                duration = direction.duration
            )
        },
        source = this.source
    )
}

// ─── Markers & Banners ───────────────────────────────────────────────────────

fun MarkerBannersEntity.toMarkerBannersResult(): MarkerBannersResult {
    // Banners are read by position: index 0 is pickup and index 1 is drop-off. A shorter list
    // yields null here instead of throwing.
    val pickUpBanner = this.banners.getOrNull(0)
    val dropOffBanner = this.banners.getOrNull(1)

    // Both banners are always present, and a missing one is filled with false and empty strings.
    // Each marker's url comes from confirmBookingMarkerUrl.
    return MarkerBannersResult(
        pickUpBanner = MarkerBannersResult.Banner(
            isCustomize = pickUpBanner?.isCustomize ?: false,
            imageUrl = pickUpBanner?.bannerUrl ?: "",
            deeplink = pickUpBanner?.deeplink ?: ""
        ),
        dropOffBanner = MarkerBannersResult.Banner(
            isCustomize = dropOffBanner?.isCustomize ?: false,
            imageUrl = dropOffBanner?.bannerUrl ?: "",
            deeplink = dropOffBanner?.deeplink ?: ""
        ),
        vehicleMarkers = this.vehicleMarkers.map { marker ->
            MarkerBannersResult.VehicleMarker(
                vehicleType = marker.vehicleType,
                imageUrl = marker.confirmBookingMarkerUrl,
                deeplink = marker.markerDeepLink
            )
        }
    )
}

// ─── Calculate Fare ──────────────────────────────────────────────────────────

fun FareResponse.toCalculateFareResult(): CalculateFareResult {
    // Null region and tab lists become empty lists, and a missing booking type defaults to NORMAL.
    return CalculateFareResult(
        regions = this.regions ?: emptyList(),
        tabs = this.tabs ?: emptyList(),
        bookingEnums = this.bookingEnums ?: BeBookingEnums.NORMAL,
        registerBeOne = this.registerBeOne,
        unPaidDebtInfo = this.unpaidDebtInfo
    )
}

/**
 * A non-empty farAwayCity overrides the response flag with OUT_OFF_SERVICE. Otherwise the response
 * flag is passed through as is.
 */
fun FareResponse.toCalculateFareError(): CalculateFareError {
    val errorFlag = if (!this.farAwayCity.isNullOrEmpty()) {
        ApiResponseFlags.OUT_OFF_SERVICE.flag
    } else {
        this.flag
    }

    return CalculateFareError(
        flag = errorFlag,
        message = this.errorMessage
    )
}

// ─── Bounce Dispatch ─────────────────────────────────────────────────────────

fun BounceMultipleDispatchFareModel.toBounceDispatchFareResult(): BounceDispatchFareResult {
    // The vehicle lists are passed through unchanged, and only the two texts get empty-string
    // defaults.
    return BounceDispatchFareResult(
        bounceVehicles = this.bounceVehicles,
        dispatchedVehicles = this.dispatchedVehicleList,
        selectAllText = this.selectAllText ?: "",
        noticeMessage = this.noticeMessage ?: ""
    )
}
