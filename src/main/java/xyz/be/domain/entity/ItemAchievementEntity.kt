/*
 * Holds optional display strings for an item achievement; all may be null.
 */
package xyz.be.domain.entity

data class ItemAchievementEntity(
    val backgroundColor: String?,
    val iconUrl: String?,
    val message: String?,
    val title: String?
)
