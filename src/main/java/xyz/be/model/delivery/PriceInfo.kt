/*
 * Pairs a title with an ordered list of price items.
 */
package xyz.be.model.delivery

data class PriceInfo(
    val title: String,
    val items: List<PriceItem>
)
