/*
 * Turns each BookingDetailEvent into UI work on the host fragment: edit screens, intro dialogs,
 * success snackbars, analytics and links. All UI and model access goes through the shared
 * AddStopStartedLifecycleAwareCollector. Dialog results flow back to the model through small
 * callback classes that hold the same collector. Events with no branch fall into the empty else
 * and are ignored.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.dialog.showGiftIntro
import xyz.be.delivery.ui.main.dialog.showSmsIntro
import xyz.be.delivery.ui.main.dialog.toConfirmDeleteGift
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditCodScreen
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditGiftCardScreenV2

/**
 * Implemented as a suspend function type so an instance can be passed directly as the
 * collectLatest action.
 */
class AddStopBookingEventHandler(
    private val collector: AddStopStartedLifecycleAwareCollector
) : suspend (BookingDetailEvent) -> Unit {

    override suspend fun invoke(value: BookingDetailEvent) {
        // Object events are matched by equality and data-carrying events with is checks; because
        // of the empty else, an event type with no branch still compiles but does nothing.
        when (value) {
            is BookingDetailEvent.AddGift -> {
                // Shown through the child fragment manager under the "addGift" tag, so the dialog
                // belongs to the host fragment.
                EditGiftCardScreenV2.newInstance(value).show(collector.childFragmentManager, "addGift")
                collector.eventTracking.trackGiftCardSelected()
            }

            is BookingDetailEvent.ShowGiftInfo -> {
                // The AddStopGiftInfoToggle routes the intro's checkbox result to the model and
                // analytics; the shown event is tracked right after the dialog is requested.
                collector.fragment.showGiftIntro(
                    data = value.data,
                    block = AddStopGiftInfoToggle(
                        collector = collector
                    )
                )
                collector.eventTracking.trackGiftInfoIconClick()
            }

            BookingDetailEvent.CreateGiftSuccess -> {
                // Some success events only show a localized snackbar; creating a gift, unlike
                // deleting one, records no tracking event here.
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_create_gift_success)
                )
            }

            BookingDetailEvent.DeleteGiftSuccess -> {
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_delete_gift_success)
                )
                collector.eventTracking.trackRemoveGiftCard()
            }

            BookingDetailEvent.ToConfirmDeleteGift -> {
                // The model's deleteGift runs only through the AddStopModelCallback handed to this
                // dialog as onNext.
                toConfirmDeleteGift(
                    collector.fragment,
                    block = AddStopModelCallback(
                        collector = collector
                    )
                )
            }

            is BookingDetailEvent.ShowInputCod -> {
                EditCodScreen.newInstance(cod = value.cod, codTotal = value.total)
                    .show(collector.childFragmentManager, "codInput")
                collector.eventTracking.trackAddCodIconClick()
            }

            BookingDetailEvent.AddCODSuccess -> {
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_create_cod_success)
                )
            }

            BookingDetailEvent.DeleteCODSuccess -> {
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_delete_cod_success)
                )
            }

            BookingDetailEvent.EditGiftSuccess -> {
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_edit_gift_success)
                )
            }

            is BookingDetailEvent.AddBulkySuccess -> {
                // Tracking runs before the snackbar. The amount is formatted with the currency
                // sub-fix listed in rmSuffixes and gets a leading "+" before it fills the message
                // placeholder.
                collector.eventTracking.trackBulkyOrderSelected()
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(
                        R.string.text_create_bulky_fee_success,
                        "+" + value.amount.formatWithSuffix(
                            currencySuffix = listOf(CurrencyFormat.currencySubFix)
                        )
                    )
                )
            }

            BookingDetailEvent.DeleteBulkySuccess -> {
                collector.eventTracking.trackRemoveBulkyOrder()
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_delete_bulky_success)
                )
            }

            is BookingDetailEvent.AddSMSSuccess -> {
                collector.eventTracking.trackSendSmsSelected()
                // Unlike the bulky case, there is no "+" prefix; an explicit suffix of "0"
                // followed by the currency sub-fix is passed, while the plain sub-fix stays in
                // rmSuffixes. The Door2Door branch formats its amount the same way.
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_add_sms_success,
                        value.amount.formatWithSuffix(
                            zeroSuffix = "0" + CurrencyFormat.currencySubFix,
                            currencySuffix = listOf(CurrencyFormat.currencySubFix)
                        ))
                )
            }

            BookingDetailEvent.DeleteSMSSuccess -> {
                collector.eventTracking.trackRemoveSendSms()
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_delete_sms_success)
                )
            }

            is BookingDetailEvent.ShowSmsInfo -> {
                // The whole ShowSmsInfo event goes to the dialog and to AddStopSmsInfoCallback,
                // which needs its info to accept the intro; unlike the gift intro, nothing is
                // tracked here.
                collector.fragment.showSmsIntro(
                    data = value,
                    block = AddStopSmsInfoCallback(
                        collector = collector,
                        event = value
                    )
                )
            }

            is BookingDetailEvent.AddDoor2DoorSuccess -> {
                collector.eventTracking.trackDoorToDoorSelected()
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_add_door2door_success,
                        value.amount.formatWithSuffix(
                            zeroSuffix = "0" + CurrencyFormat.currencySubFix,
                            currencySuffix = listOf(CurrencyFormat.currencySubFix)
                        ))
                )
            }

            BookingDetailEvent.DeleteDoor2DoorSuccess -> {
                collector.eventTracking.trackRemoveDoorToDoor()
                collector.requireActivity.showSnackBar(
                    text = collector.requireContext.getString(R.string.text_delete_door2door_success)
                )
            }

            is BookingDetailEvent.OpenLink -> {
                // Link opening is delegated to the app callback with the required activity and the
                // event's url.
                collector.appCallback.openDeepLink(
                    activity = collector.requireActivity,
                    deepLink = value.link
                )
            }

            else -> {}
        }
    }

}
