/*
 * Holds either no selection or a chosen theme's IDs, sender, note, phone, URL, and gift and
 * anonymity flags.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class ThemeSelectedStatus {
    data class Success(
        val groupThemeId: String,
        val themeId: String,
        val senderName: String,
        val note: String,
        val isGift: Boolean,
        val anonymous: Boolean,
        val phone: String,
        val url: String,
    ) : ThemeSelectedStatus() {
        /** The note, under the name the gift card dialogs read. */
        val message: String get() = note

        /** The sender's phone, under the name the gift card preview reads. */
        val senderDetail: String get() = phone
    }

    object None : ThemeSelectedStatus()
}
