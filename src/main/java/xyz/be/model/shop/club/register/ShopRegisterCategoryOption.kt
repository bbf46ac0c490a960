/*
 * Describes one selectable option by key, with icon and description text.
 */
package xyz.be.model.shop.club.register

data class ShopRegisterCategoryOption(
    val key: String,
    val icon: String,
    val description: String,
)
