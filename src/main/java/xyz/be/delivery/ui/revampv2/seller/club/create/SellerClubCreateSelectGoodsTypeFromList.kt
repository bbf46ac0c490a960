/*
 * Forces focus off any component, then reports GOODS_TYPE as the selected input type; the
 * behaviour matches SellerClubCreateSelectGoodsType step for step.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

private class SellerClubCreateSelectGoodsTypeFromList(
    private val manager: FocusManager,
    private val onSelected: (ShopInputType) -> Unit
) : () -> Unit {
    override fun invoke() {
        manager.clearFocus(true)
        onSelected(ShopInputType.GOODS_TYPE)
    }
}
