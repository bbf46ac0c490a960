/*
 * Loading state of subscriptions grouped by tier, the input that toSubscriptionState flattens for
 * one page.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

sealed class SubscriptionState {
    object Empty : SubscriptionState()
    data class Error(val exception: Throwable) : SubscriptionState()
    object Loading : SubscriptionState()
    data class Success(val data: List<SubscriptionTierItemUI>) : SubscriptionState()
}
