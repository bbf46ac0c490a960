/*
 * One named price line of a PriceInfo, such as a fee name and its display value.
 */
package xyz.be.model.delivery

data class PriceItem(
    val name: String,
    val value: String
)
