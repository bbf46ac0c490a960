/*
 * One restaurant cart of the user: the restaurant and how many items it holds.
 */
package xyz.be.data.remote.dto

data class FoodCart(
    val restaurantId: String,
    val itemCount: Int
)
