/*
 * Holds an icon URL and title for one ranking entry.
 */
package xyz.be.data.remote.dto

data class RankingOrderDTO(
    val iconUrl: String?,
    val title: String?
)
