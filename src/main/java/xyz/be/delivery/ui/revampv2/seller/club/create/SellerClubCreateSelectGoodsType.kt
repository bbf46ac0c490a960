/*
 * Click handler that forcibly clears focus first, then reports GOODS_TYPE as the selected input
 * type, so no field keeps focus during that selection.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.ui.focus.FocusManager
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType

private class SellerClubCreateSelectGoodsType(
    private val manager: FocusManager,
    private val onSelected: (ShopInputType) -> Unit
) : () -> Unit {
    override fun invoke() {
        manager.clearFocus(true)
        onSelected(ShopInputType.GOODS_TYPE)
    }
}
