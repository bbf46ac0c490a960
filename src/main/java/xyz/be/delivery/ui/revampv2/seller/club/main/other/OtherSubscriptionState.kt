/*
 * Models loading, success with the subscriptions, failure with a message string, or an empty result.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.other

import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel

sealed class OtherSubscriptionState {
    object Loading : OtherSubscriptionState()
    data class Success(val data: List<SubSellerClubUserUIModel>) : OtherSubscriptionState()
    data class Error(val exception: String) : OtherSubscriptionState()
    object Empty : OtherSubscriptionState()
}
