/*
 * Turns each booking detail event from the model into a reaction on the add-stop screen: it opens
 * gift, COD, SMS-info or other-category dialogs on the fragment's child fragment manager, shows
 * result snackbars, opens deep links and fires tracking calls. Choices made in dialogs go back
 * through the fragment's model accessor, for example confirming a gift delete or an SMS add.
 * invoke returns only when collection ends or its coroutine is cancelled, so the caller's
 * coroutine decides how long the screen reacts.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.core.os.bundleOf
import kotlinx.coroutines.flow.collectLatest
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.dialog.showGiftIntro
import xyz.be.delivery.ui.main.dialog.showSmsIntro
import xyz.be.delivery.ui.main.dialog.toConfirmDeleteGift
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.ui.OtherCategoryScreen
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditCodScreen
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditGiftCardScreenV2
import xyz.be.new_core_ui.components.snackbar.SnackBarType

class DetailEventObserver(
    private val model: AddStopInfoModel,
    private val fragment: AddStopInfoFragment
) {

    suspend operator fun invoke() {
        // With collectLatest, a newer event cancels the previous event's handling only if that
        // handling is still suspended. Answers to dialogs come back through the callbacks passed
        // below.
        model.detailEventsShared.collectLatest { event ->
            when (event) {
                is BookingDetailEvent.AddGift -> {
                    // The event itself is handed to the dialog. The selection is tracked as soon
                    // as the dialog is requested, before the user does anything in it.
                    EditGiftCardScreenV2.newInstance(event).show(fragment.childFragmentManager, "addGift")
                    fragment.addStopTracking.trackGiftCardSelected()
                }
                is BookingDetailEvent.ShowGiftInfo -> fragment.showGiftIntro(event.data) { isAccepted ->
                    if (isAccepted) {
                        // Accepting moves into the add-gift flow through the model and is tracked
                        // with the context. Declining only records the add-later click.
                        fragment.addStopInfoModel.onAddGiftInfoFromIntro()
                        fragment.addStopTracking.trackAddGiftCardClick(fragment.requireContext())
                    } else {
                        fragment.addStopTracking.trackAddGiftLaterClick(fragment.requireContext())
                    }
                }.also { fragment.addStopTracking.trackGiftInfoIconClick() }
                BookingDetailEvent.CreateGiftSuccess -> {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when the event arrives. Every branch here except
                    // CanNotChangeAddress depends on it.
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_create_gift_success))
                }
                BookingDetailEvent.DeleteGiftSuccess -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_gift_success))
                    // Removal is tracked on the success event, while adding a gift is tracked when
                    // its dialog opens.
                    fragment.addStopTracking.trackRemoveGiftCard()
                }
                BookingDetailEvent.ToConfirmDeleteGift -> {
                    // onConfirmDeleteGift runs only inside the callback given to the confirmation,
                    // so the model is not called unless that callback fires.
                    toConfirmDeleteGift(fragment) {
                        fragment.addStopInfoModel.onConfirmDeleteGift()
                    }
                }
                is BookingDetailEvent.ShowInputCod -> {
                    // The stop index and the current COD total set up the input dialog. The tag
                    // codInput names it in the child manager.
                    EditCodScreen.newInstance(event.cod, event.total).show(fragment.childFragmentManager, "codInput")
                    fragment.addStopTracking.trackAddCodIconClick()
                }
                BookingDetailEvent.AddCODSuccess -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_create_cod_success))
                }
                BookingDetailEvent.DeleteCODSuccess -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_cod_success))
                }
                BookingDetailEvent.EditGiftSuccess -> {
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_edit_gift_success))
                }
                is BookingDetailEvent.AddBulkySuccess -> {
                    fragment.addStopTracking.trackBulkyOrderSelected()
                    // The amount gets a leading plus and the currency suffix. An amount that
                    // formats as 50,000 therefore appears as +50,000 followed by the suffix.
                    fragment.requireActivity()
                        .showSnackBar(
                            fragment.getString(
                                R.string.text_create_bulky_fee_success,
                                "+${event.amount.formatWithSuffix(currencySuffix = listOf(CurrencyFormat.currencySubFix))}"
                            )
                        )
                }
                BookingDetailEvent.DeleteBulkySuccess -> {
                    fragment.addStopTracking.trackRemoveBulkyOrder()
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_bulky_success))
                }
                is BookingDetailEvent.AddSMSSuccess -> {
                    fragment.addStopTracking.trackSendSmsSelected()
                    // Unlike the bulky message, there is no plus sign. An explicit first argument,
                    // 0 followed by the currency suffix, is passed along with the suffix list.
                    fragment.requireActivity().showSnackBar(
                        fragment.getString(
                            R.string.text_add_sms_success,
                            event.amount
                                .formatWithSuffix("0${CurrencyFormat.currencySubFix}", listOf(CurrencyFormat.currencySubFix))
                        )
                    )
                }
                BookingDetailEvent.DeleteSMSSuccess -> {
                    fragment.addStopTracking.trackRemoveSendSms()
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_sms_success))
                }
                is BookingDetailEvent.ShowSmsInfo -> {
                    // Only a confirmed intro adds SMS, and it uses the request carried by the
                    // event. A declined intro leaves the model untouched.
                    fragment.showSmsIntro(event) { isConfirmed ->
                        if (isConfirmed) {
                            fragment.addStopInfoModel.onAddSms(event.request)
                        }
                    }
                }
                is BookingDetailEvent.AddDoor2DoorSuccess -> {
                    fragment.addStopTracking.trackDoorToDoorSelected()
                    // Formatted the same way as the SMS message, including the first argument made
                    // of zero and the suffix.
                    fragment.requireActivity()
                        .showSnackBar(
                            fragment.getString(
                                R.string.text_add_door2door_success,
                                event.amount
                                    .formatWithSuffix("0${CurrencyFormat.currencySubFix}", listOf(CurrencyFormat.currencySubFix))
                            )
                        )
                }
                BookingDetailEvent.DeleteDoor2DoorSuccess -> {
                    fragment.addStopTracking.trackRemoveDoorToDoor()
                    fragment.requireActivity().showSnackBar(fragment.getString(R.string.text_delete_door2door_success))
                }
                is BookingDetailEvent.OpenLink -> {
                    // The event's URL is opened as a deep link against the hosting activity
                    // through the core callback.
                    fragment.coreCallback.openDeepLink(
                        activity = fragment.requireActivity(),
                        deepLink = event.link
                    )
                }
                is BookingDetailEvent.CanNotChangeAddress -> {
                    // Uses the nullable activity, so a detached fragment skips this snackbar
                    // instead of throwing. false and GENERAL are passed as the other snackbar
                    // options.
                    fragment.activity?.showSnackBar(
                        fragment.getString(R.string.text_can_not_change_adddess),
                        false,
                        SnackBarType.GENERAL
                    )
                }
                is BookingDetailEvent.GoodsTypeOtherInput -> {
                    OtherCategoryScreen().apply {
                        // bundleOf accepts only value types a Bundle can store and throws
                        // IllegalArgumentException for others, so the categories are copied into a
                        // new ArrayList. id and value are passed as given.
                        arguments = bundleOf(
                            "id" to event.id,
                            "value" to event.value,
                            "categories" to arrayListOf(*event.categories.toTypedArray())
                        )
                    }.show(fragment.childFragmentManager, "otherCategory")
                }
            }
        }
    }

}
