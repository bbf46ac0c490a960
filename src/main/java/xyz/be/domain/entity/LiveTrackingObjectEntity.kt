/*
 * Carries delivery tracking data: display flags, pickup and delivery coordinates and driver
 * details, every field nullable.
 */
package xyz.be.domain.entity

/**
 * Flags are Int? rather than Boolean, and each coordinate can be null independently.
 */
data class LiveTrackingObjectEntity(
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
