/*
 * Declares the ride-session, in-trip, cancellation, address and contact operations that the use
 * cases in this package each delegate to one-for-one. Most calls return a star-projected Result. A
 * few return plain maps, a location or nothing, so those paths carry no Result wrapper for
 * failure.
 */
package xyz.be.transport.domain.repository

import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

interface TransportRepository {
    fun getSessionStatuses(sessionIds: List<String>): Result<*>

    fun getSession(sessionId: String): Result<*>

    fun getCancelRideReasons(sessionId: String, engagementId: String, vehicleType: Int, isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean): Result<*>

    fun selectVehicles(sessionId: String, selectedVehicles: List<Int>): Result<*>

    /**
     * Returns a plain map rather than a Result, so callers get no Result wrapper around this read;
     * getCachedVehicles does the same.
     */
    fun getZoneBanners(): Map<Int, Long>

    fun getBannerByZoneId(zoneId: String): Result<*>

    fun getCachedVehicles(): Map<Int, Int>

    fun cancelRequest(sessionId: String, cancelBy: String): Result<*>

    fun getNearbyZone(requestLatitude: Double, requestLongitude: Double): Result<*>

    fun editVehicleMaxSpeed(sessionId: String, engagementId: String, maxSpeed: Int, isSaveConfigForNextTrips: Boolean): Result<*>

    fun updateCurrentLocation(engagementId: String, currentLocation: BeLocation): Result<*>

    fun getEngagementDetail(engagementId: String): Result<*>

    fun updateRecentLocations(locations: List<BeLocation>): Result<*>

    /**
     * fromInaccurateSavedAddress, isConfirm and keepDuplicate are Int rather than Boolean, so the
     * implementation decides which values mean what.
     */
    fun saveAddress(address: String, location: BeLocation, fromInaccurateSavedAddress: Int, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String): Result<*>

    fun setDriverSharing(isEnable: Boolean): Result<*>

    fun fetchRecentContactAndTag(): Result<*>

    fun deleteRecentContact(contactId: Int): Result<*>

    /**
     * Returns nothing, so a caller cannot tell from this call whether the location was stored.
     */
    fun setInTripLocation(engagementId: String, location: BeLocation)

    fun getInTripTip(engagementId: String, operatorId: String): Result<*>

    fun sendInTripTip(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long): Result<*>

    /**
     * Takes exactly the same parameters as confirmChangeDestination, so one set of values can be
     * passed to both.
     */
    fun previewChangeDestination(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): Result<*>

    fun confirmChangeDestination(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): Result<*>

    fun getInTripRidePath(engagementId: String, lastSendMaxId: String): Result<*>

    fun getDriverInfo(driverId: String): Result<*>

    fun getLocationZone(latitude: Double, longitude: Double): Result<*>

    fun getInTripDriverLocation(driverId: String, engagementId: String, pickUpLocation: BeLocation): Result<*>

    fun acceptBeNow(driverId: String, preTipAmount: Long, maxSpeed: Int, ignoreInvalidStackPromotion: Boolean): Result<*>

    fun getInTripPromoteSubscription(engagementId: String): Result<*>

    fun attachInTripInvoice(sessionId: String, shouldAttachInvoice: Boolean, location: BeLocation, invoiceId: String?): Result<*>

    fun getConfigSaveInvoiceNextTrip(serviceGroupId: Int): Result<*>

    fun cancelBeNowByCustomer(reason: String, additionalReason: String): Result<*>

    /**
     * redispatch is an Int and cancelFee a Double; the use case supplies false and 0.0 for the
     * last two when callers omit them.
     */
    fun cancelNormalRideByCustomer(engagementId: String, reason: String, reasonKey: String, redispatch: Int, isCancelRideByCustomer: Boolean, additionalReason: String, isAcceptedCancelFee: Boolean, cancelFee: Double): Result<*>

    fun clearVehicleState(vehicleId: Int)

    /**
     * Returns a BeLocation directly rather than a Result, with no wrapper to signal a missing
     * location.
     */
    fun getLastAvailableDriverLocation(engagementId: String): BeLocation?
}
