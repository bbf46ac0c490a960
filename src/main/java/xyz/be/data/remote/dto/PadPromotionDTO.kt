/*
 * Holds one promotion with ten non-null properties, so every value must be present.
 */
package xyz.be.data.remote.dto

data class PadPromotionDTO(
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
