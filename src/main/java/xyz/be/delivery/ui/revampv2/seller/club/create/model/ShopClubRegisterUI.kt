/*
 * Holds a registration screen's header image and name, plus category and order-frequency option
 * lists with untyped elements.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.model

data class ShopClubRegisterUI(
    val categoryOptions: List<*>,
    val headerImg: String,
    val orderFrequencyOptions: List<*>,
    val name: String
)
