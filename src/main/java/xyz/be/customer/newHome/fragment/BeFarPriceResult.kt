/*
 * Holds a price value for the far selection flow.
 */
package xyz.be.customer.newHome.fragment

data class BeFarPriceResult(
    val price: Double
)
