/*
 * Holds the ride details shown for a trip in progress as immutable values, with every distance,
 * time and title already formatted as text. TripDetailRideInfo wraps one of three shapes: a normal
 * trip, a pool trip, or a BeFar round trip split into a go leg and a return leg. All three shapes
 * reuse the nested Address for pick-up and drop-off.
 */
package xyz.be.transport.presentation.in_trip.uistate

import xyz.be.customer.datastructure.RoutePoint

/**
 * The two flags and the three nullable infos are separate constructor values, and nothing here
 * ties a flag to which info is set. Because these are data classes, instances compare by value, so
 * a rebuilt state with the same fields equals the previous one.
 */
data class TripDetailRideInfo(
    val isBeFarRoundTrip: Boolean,
    val isPoolTrip: Boolean,
    val normalTripInfo: NormalTripInfo?,
    val beFarRoundTripInfo: BeFarRoundTripInfo?,
    val poolTripInfo: PoolTripInfo?
) {
    /**
     * Stop points are plain strings, not Address values. Changing the drop-off has two flags,
     * canChangeDropOff and isChangeDropOffEnable, plus an optional description.
     */
    data class NormalTripInfo(
        val tripId: String,
        val vehicleName: String,
        val createTime: String,
        val riderName: String,
        val totalDistanceTitle: String,
        val totalDistance: String,
        val rideTimeTitle: String,
        val rideTime: String,
        val pickUp: Address,
        val dropOff: Address,
        val stopPoints: List<Address>,
        val canChangePickUp: Boolean,
        val canChangeDropOff: Boolean,
        val isChangeDropOffEnable: Boolean,
        val changePickUpTitle: String,
        val changeDropOffTitle: String,
        val isShowChangeDropOffDescription: Boolean,
        val changeDropOffDescription: String,
    ) {
        val bookForOtherName: String get() = riderName
    }

    data class Address(
        val addressName: String,
        val addressFull: String
    ) {
        fun address(): String = addressFull
    }

    /**
     * Mirrors NormalTripInfo without the rider name or drop-off description, and has routePoints
     * in place of stopPoints.
     */
    data class PoolTripInfo(
        val tripId: String,
        val vehicleName: String,
        val createTime: String,
        val totalDistanceTitle: String,
        val totalDistance: String,
        val rideTimeTitle: String,
        val rideTime: String,
        val pickUp: Address,
        val dropOff: Address,
        val routePoints: List<RoutePoint>,
        val canChangePickUp: Boolean,
        val canChangeDropOff: Boolean,
        val isChangeDropOffEnable: Boolean,
        val changePickUpTitle: String,
        val changeDropOffTitle: String,
    ) {
        val isCanChangePickUp: Boolean get() = canChangePickUp
        val isCanChangeDropOff: Boolean get() = canChangeDropOff
    }

    data class BeFarRoundTripInfo(
        val tripId: String,
        val vehicleName: String,
        val goWayInfo: GoWayInfo,
        val returnWayInfo: ReturnWayInfo
    ) {
        data class GoWayInfo(
            val title: String,
            val createTime: String,
            val totalDistanceTitle: String,
            val totalDistance: String,
            val rideTimeTitle: String,
            val rideTime: String,
            val pickUp: Address,
            val dropOff: Address,
            val canChangePickUp: Boolean,
            val changePickUpTitle: String,
        )

        // Carries waiting times instead of a ride time and has no option to change the pick-up.
        data class ReturnWayInfo(
            val title: String,
            val createTime: String,
            val totalDistanceTitle: String,
            val totalDistance: String,
            val pickUp: Address,
            val dropOff: Address,
            val waitingTimeTitle: String,
            val estimateWaitingTime: String,
            val actualWaitingTime: String,
            val driverWaitingTime: String,
        )
    }
}
