/*
 * Holds one nullable price, so an absent value stays null.
 */
package xyz.be.data.remote.dto

data class BeFarPriceResponse(
    val price: Double?
)
