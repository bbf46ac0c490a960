/*
 * Click callback object for the other-subscriptions list; invoke forwards the tapped subscription
 * to the view model's onOtherSubscriptionClicked, separately from the handler used for the user's
 * own subscriptions.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel

class OtherSubscriptionClickHandler(
    val viewModel: ShopClubViewModel
) : (SubSellerClubUserUIModel) -> Unit  {

    override fun invoke(subscription: SubSellerClubUserUIModel) {
        onOtherSubscriptionClick(subscription)
    }

    fun onOtherSubscriptionClick(subscription: SubSellerClubUserUIModel) {
        viewModel.onOtherSubscriptionClicked(subscription)
    }

}
