/*
 * A card theme with optional images, color code, id and label.
 */
package xyz.be.domain.entity

data class ThemeEntity(
    val cardFullImage: String?,
    val cardThumbnailImage: String?,
    val colorCode: String?,
    val id: Int?,
    val label: String?,
)
