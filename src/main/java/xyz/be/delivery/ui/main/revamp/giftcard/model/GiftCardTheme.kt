/*
 * A theme group with an id, label icon and text, a selection flag, and its active themes.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

data class GiftCardTheme(
    val id: String,
    val activeThemes: List<ActiveTheme>,
    val labelIcon: String,
    val labelText: String,
    val selected: Boolean
) {
    /** The group id, under the name the gift card screens read. */
    val giftCardId: String get() = id
}
