/*
 * Page-ready result of toSubscriptionState: a flat item list, Empty when filtering leaves nothing,
 * or Loading.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.sub.model

sealed class SubscriptionStateV2 {
    object Empty : SubscriptionStateV2()
    data class Error(val exception: Throwable) : SubscriptionStateV2()
    object Loading : SubscriptionStateV2()
    data class Success(val data: List<SubSellerClubUserUIModel>) : SubscriptionStateV2()
}
