/*
 * Holds in-trip subscription section state: a visibility flag, section texts and the listed
 * subscriptions.
 */
package xyz.be.transport.presentation.in_trip.uistate

/**
 * 주행중 배차 상세 구독 정보 UIState
 */
data class TripDetailSubscriptionInfo(
    val isShowSubscription: Boolean,
    val subscriptionTitle: String,
    val subscriptionViewAllMessage: String,
    val subscriptionRegisterMessage: String,
    val subscriptions: List<Subscription>
) {
    /**
     * Each entry keeps its id as a String, unlike the Long subscriptionId of the add-on state.
     */
    data class Subscription(
        val id: String,
        val name: String,
        val description: String,
        val imageServiceUrl: String
    )
}
