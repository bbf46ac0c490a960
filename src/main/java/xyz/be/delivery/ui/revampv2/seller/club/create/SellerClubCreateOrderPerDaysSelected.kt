/*
 * Selection callback for an order-per-days option that ignores the chosen item and has no effect
 * at all.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private object SellerClubCreateOrderPerDaysSelected : (SellerClubType.OrderPerDays) -> Unit {
    override fun invoke(it: SellerClubType.OrderPerDays) = Unit
}
