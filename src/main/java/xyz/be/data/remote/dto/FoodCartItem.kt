/*
 * Holds one cart group's items under a groupId. Entries may be null, and equality is by identity.
 */
package xyz.be.data.remote.dto

class FoodCartItem(
    val userId: Int,
    val restaurantItems: List<RestaurantItem?>,
    private val restaurantId: Int,
    val groupId: String,
    private val status: Int,
)
