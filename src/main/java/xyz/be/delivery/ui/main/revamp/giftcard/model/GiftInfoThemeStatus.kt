/*
 * A theme result that is either nothing yet or the list of active themes.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class GiftInfoThemeStatus {
    object None : GiftInfoThemeStatus()
    data class Success(val data: List<ActiveTheme>) : GiftInfoThemeStatus()
}
