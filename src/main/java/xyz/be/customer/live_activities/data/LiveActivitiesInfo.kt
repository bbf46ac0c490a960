/*
 * Gathers what a live activity shows for one engagement: status texts, session and image URLs,
 * progress, timing strings, a badge, the trip type and optional food order details. All fields
 * except the food details are non-null, so callers must supply every value.
 */
package xyz.be.customer.live_activities.data

import androidx.compose.runtime.internal.StabilityInferred

/**
 * progression is a Double and dismissSeconds a Long, while the update times and waitingTime are
 * kept as plain strings with no parsing here.
 */
@StabilityInferred(parameters = 1)
data class LiveActivitiesInfo(
    val engagementStatus: Int,
    val statusTitle: String,
    val statusDescription: String,
    val activeSessionUrl: String,
    val markerIconUrl: String,
    val tripCompleted: Boolean,
    val progression: Double,
    val rateTripButtonText: String,
    val progressionDestinationImage: String,
    val progressionHalfImage: String,
    val sessionId: String,
    val dismissSeconds: Long,
    val sessionUpdatedAt: String,
    val engagementUpdatedAt: String,
    val waitingTime: String,
    val engagementId: String,
    val badge: Badge,
    val tripType: TripType,
    val liveActivityFoodOrderInfo: LiveActivityFoodOrderInfo?
) {

    /**
     * Colours are held as raw strings and are not validated or parsed in this class.
     */
    @StabilityInferred(parameters = 1)
    data class Badge(
        val text: String,
        val textColor: String,
        val backgroundColor: String
    )

    /**
     * Food-specific display data. Here orderId is a String, whereas FoodOrderInfo keeps its
     * orderId as an Int.
     */
    @StabilityInferred(parameters = 1)
    data class LiveActivityFoodOrderInfo(
        val restaurantName: String,
        val restaurantImageUrl: String,
        val vehicleDescription: String,
        val dishDescription: String,
        val dishIcon: String,
        val vehicleIcon: String,
        val orderId: String,
        val hasDriverInfo: Boolean,
    )
}
