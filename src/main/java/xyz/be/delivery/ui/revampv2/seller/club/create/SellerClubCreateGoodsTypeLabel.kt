/*
 * Label provider that renders a goods type by returning its name as the displayed text.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType

private object SellerClubCreateGoodsTypeLabel : (SellerClubType.GoodsType) -> CharSequence {
    override fun invoke(m: SellerClubType.GoodsType) = m.name
}
