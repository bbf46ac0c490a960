/*
 * Boolean callback that ignores its argument and always reports ShopInputType.NAME as the selected
 * input type.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

private class SellerClubCreateSelectName(
    private val onSelected: (ShopInputType) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(ignore: Boolean) = onSelected(ShopInputType.NAME)
}
