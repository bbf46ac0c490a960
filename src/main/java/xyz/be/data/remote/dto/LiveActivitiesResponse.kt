/*
 * Status snapshot of a live trip session, with titles, progress, images and timing, all nullable,
 * plus optional badge styling and food order details nested inside.
 */
package xyz.be.data.remote.dto

data class LiveActivitiesResponse(
    val engagementStatus: Int?,
    val statusTitle: String?,
    val statusDescription: String?,
    val activeSessionUrl: String?,
    val markerIconUrl: String?,
    val tripCompleted: Boolean?,
    val progression: Double?,
    val imagesShouldDownload: String?,
    val rateTripButtonText: String?,
    val progressionDestinationImage: String?,
    val progressionHalfImage: String?,
    val sessionId: String?,
    val dismissSeconds: Long?,
    val sessionUpdatedAt: String?,
    val engagementUpdatedAt: String?,
    val waitingTime: String?,
    val engagementId: String?,
    val badge: Badge?,
    val foodOrderInfoResponse: FoodOrderInfoResponse? = null,
) {
    /**
     * Badge text with its colours, all held as nullable strings.
     */
    data class Badge(
        val text: String?,
        val textColor: String?,
        val backgroundColor: String?,
    )

    /**
     * Restaurant, dish and vehicle descriptions with their icons for one food order.
     */
    data class FoodOrderInfoResponse(
        val restaurantName: String?,
        val restaurantImageUrl: String?,
        val vehicleDescription: String?,
        val dishDescription: String?,
        val dishIcon: String?,
        val vehicleIcon: String?,
        val orderId: String?,
    )
}
