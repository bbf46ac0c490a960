/*
 * Immutable theme record: full image, optional thumbnail, color code, id and selection flag.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

data class ActiveTheme(
    val cardFullImage: String,
    val cardThumbnailImage: String?,
    val colorCode: String,
    val id: String,
    val selected: Boolean
) {
    /** The theme id, under the name the gift card screens read. */
    val themeId: String get() = id
}
