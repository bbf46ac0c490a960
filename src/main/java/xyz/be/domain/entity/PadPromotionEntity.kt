/*
 * Holds one promotion's text, discount, expiry, remaining count, priority and deep link, all
 * non-null.
 */
package xyz.be.domain.entity

data class PadPromotionEntity(
    val promoId: Int,
    val title: String,
    val description: String,
    val label: String,
    val discount: Int,
    val endOn: String,
    val promoLeft: Int,
    val customIcon: String,
    val priority: Int,
    val deepLink: String
)
