/*
 * Callback for a ShopInputType selection that ignores the value and does nothing.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

private object SellerClubCreateShopInputTypeSelected : (ShopInputType) -> Unit {
    override fun invoke(it: ShopInputType) = Unit
}
