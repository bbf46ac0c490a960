/*
 * Gift screen events; submitting takes only a ThemeSelectedStatus.Success, so an unfinished
 * selection cannot be sent, and the other events carry no data.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed interface GiftInfoEvent {
    data class GiftSubmit(val data: ThemeSelectedStatus.Success) : GiftInfoEvent

    object ConfirmPreviewGiftScreen : GiftInfoEvent
    object ClosePreviewGiftScreen : GiftInfoEvent
    object ViewGiftScreen : GiftInfoEvent
    object CloseScreen : GiftInfoEvent
}
