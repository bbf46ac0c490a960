/*
 * Holds delivery tracking values from the remote layer; every field is nullable, and
 * showLiveTracking, showDeliveryRoute, hasReturn and pickupCompleted are Int rather than Boolean.
 */
package xyz.be.data.remote.dto

data class LiveTrackingObjectDTO(
    val deliveryId: Int?,
    val showLiveTracking: Int?,
    val showDeliveryRoute: Int?,
    val trackDeliveryMessage: String?,
    val deliveryLatitude: Double?,
    val deliveryLongitude: Double?,
    val pickupLatitude: Double?,
    val pickupLongitude: Double?,
    val driverPhoneNo: String?,
    val driverName: String?,
    val hasReturn: Int?,
    val pickupCompleted: Int?,
    val driverId: String?
)
