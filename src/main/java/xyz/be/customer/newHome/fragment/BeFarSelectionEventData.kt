/*
 * Converts a price response, treating a missing price as 0.0.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.data.remote.dto.BeFarPriceResponse

fun BeFarPriceResponse.toPriceResult(): BeFarPriceResult {
    return BeFarPriceResult(price = price ?: 0.0)
}
