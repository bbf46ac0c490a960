/*
 * Holds an item id, integer price and note in private properties.
 */
package xyz.be.data.remote.dto

class RestaurantItem(
    private val itemId: Int,
    private val price: Int,
    private val note: String
)
