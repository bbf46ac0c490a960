/*
 * Models loading, success with an untyped list, failure with a message string, or an empty result.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.other

sealed class OtherSubscriptionState {
    object Loading : OtherSubscriptionState()
    data class Success(val data: List<Any?>) : OtherSubscriptionState()
    data class Error(val exception: String) : OtherSubscriptionState()
    object Empty : OtherSubscriptionState()
}
