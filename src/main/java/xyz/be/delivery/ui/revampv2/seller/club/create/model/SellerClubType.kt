/*
 * Groups form choice types. Because SellerClubData.orderPerDays is typed as the base class, None
 * can sit there instead of an OrderPerDays.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

sealed class SellerClubType {

    data class OrderPerDays(
        val name: String,
        val key: String,
        val isSelected: Boolean,
    ) : SellerClubType()

    object None : SellerClubType()

    data class GoodsType(
        val icon: String,
        val name: String,
        val key: String,
        val isSelected: Boolean,
    ) : SellerClubType()
}
