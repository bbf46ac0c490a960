/*
 * Theme record with two images, a color code, an id and a label, all nullable.
 */
package xyz.be.data.remote.dto

data class Theme(
    val cardFullImage: String?,
    val cardThumbnailImage: String?,
    val colorCode: String?,
    val id: Int?,
    val label: String?
)
