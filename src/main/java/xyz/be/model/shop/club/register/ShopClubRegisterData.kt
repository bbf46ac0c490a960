/*
 * Groups a header image with category and order-frequency option lists.
 */
package xyz.be.model.shop.club.register

data class ShopClubRegisterData(
    val categoryOptions: List<ShopRegisterCategoryOption>,
    val headerImg: String,
    val orderFrequencyOptions: List<ShopRegisterCategoryOption>,
)
