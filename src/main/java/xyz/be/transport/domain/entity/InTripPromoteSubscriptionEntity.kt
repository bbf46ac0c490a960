/*
 * Subscriptions promoted during a trip, each with its id, title, message and icon.
 */
package xyz.be.transport.domain.entity

data class InTripPromoteSubscriptionEntity(
    val subscriptions: List<SubscriptionEntity>
) {
    data class SubscriptionEntity(
        val subId: String,
        val title: String,
        val message: String,
        val icon: String
    )
}
