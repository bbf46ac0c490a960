/*
 * Wraps a view-model call in a function object so it can be passed as the subscription list's
 * click callback. Invoking it forwards the tapped subscription to onSubscriptionClicked.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel

class SubscriptionClickHandler(
    val viewModel: ShopClubViewModel
) : (SubSellerClubUserUIModel) -> Unit {

    override fun invoke(subscription: SubSellerClubUserUIModel) {
        onSubscriptionClick(subscription)
    }

    fun onSubscriptionClick(subscription: SubSellerClubUserUIModel) {
        viewModel.onSubscriptionClicked(subscription)
    }

}
