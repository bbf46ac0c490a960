/*
 * Wraps a non-null promotion list; each entry's id, title and type are required.
 */
package xyz.be.core

data class TransportSelectPromotionInfo(
    val promotions: List<Promotion>
) {
    data class Promotion(
        val id: Int,
        val title: String,
        val type: Int
    )
}
