/*
 * Maps an order-per-days option to its isSelected flag, reporting whether that option is currently
 * chosen.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private object SellerClubCreateOrderPerDaysFlag : (SellerClubType.OrderPerDays) -> Boolean {
    override fun invoke(it: SellerClubType.OrderPerDays): Boolean {
        return it.isSelected
    }
}
