/*
 * Holds form values: name, goods-type entries and the order-frequency choice.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

internal data class SellerClubData(
    val name: String,
    val goodsTypes: List<SellerClubType.GoodsType>,
    val orderPerDays: SellerClubType,
)
