/*
 * Supplies one shared callback object that accepts an order-per-days choice and ignores it.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

/**
 * No-op default callback for order-per-days selection.
 */
internal object OnOrderPerDaysSelected : (SellerClubType.OrderPerDays) -> Unit {
    override fun invoke(it: SellerClubType.OrderPerDays) = Unit
}
