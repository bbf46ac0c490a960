/*
 * Ranking shown for an order, with an optional icon URL and title.
 */
package xyz.be.domain.entity

data class RankingOrderEntity(
    val iconUrl: String?,
    val title: String?
)
