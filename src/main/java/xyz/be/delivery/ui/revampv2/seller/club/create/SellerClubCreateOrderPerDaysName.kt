/*
 * Maps an order-per-days option to its name, giving the text used for that option.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private object SellerClubCreateOrderPerDaysName : (SellerClubType.OrderPerDays) -> String {
    override fun invoke(it: SellerClubType.OrderPerDays): String {
        return it.name
    }
}
