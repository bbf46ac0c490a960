/*
 * Holds a registration screen's header image and name, plus category and order-frequency option
 * lists.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

data class ShopClubRegisterUI(
    val categoryOptions: List<SellerClubType.GoodsType>,
    val headerImg: String,
    val orderFrequencyOptions: List<SellerClubType.OrderPerDays>,
    val name: String
) {
    /** The chosen order frequency, or null before one is picked. */
    val selectedType: SellerClubType.OrderPerDays? get() = orderFrequencyOptions.firstOrNull { it.isSelected }
    val shopInputTypes: List<ShopInputType> get() = ShopInputType.entries
    val list: List<SellerClubType.GoodsType> get() = categoryOptions
    val sizeSelectedToCount: Int get() = categoryOptions.count { it.isSelected }
}
