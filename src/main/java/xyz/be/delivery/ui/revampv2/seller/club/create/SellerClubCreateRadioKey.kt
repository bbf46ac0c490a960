/*
 * Builds a key string for an order-per-days radio item from its key and selection flag, so an item
 * keyed k gives "k_true" or "k_false".
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private object SellerClubCreateRadioKey : (SellerClubType.OrderPerDays) -> String {
    override fun invoke(item: SellerClubType.OrderPerDays): String =
        "${item.key}_${item.isSelected}"
}
