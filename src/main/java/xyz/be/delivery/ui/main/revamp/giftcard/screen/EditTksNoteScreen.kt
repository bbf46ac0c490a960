/*
 * Shows a bottom-sheet dialog where the user writes a short thank-you note for a gift and submits
 * it. The order and delivery ids come in through the fragment arguments set by newInstance, and
 * onViewCreated passes them to the fragment-scoped EditTksGiftModel. The Compose UI reads the
 * model's text and gift-state flows, sends each edit back through updateText, and calls submit
 * from the button. A separate collector in onViewCreated watches the same gift-state flow, and on
 * Success it tracks the event, closes the sheet, broadcasts a local intent and marks the
 * activity-shared BookingSharing state as Close.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.core.util.getVisibleFrameBottom
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ViewTksGiftTrackingView
import xyz.be.delivery.ui.main.revamp.giftcard.screen.tks.EditTksGiftModel
import xyz.be.delivery.ui.padconfig.model.TksForGift
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.TextAreaFocusState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.components.form.beFormFieldCaption
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class EditTksNoteScreen : BeDialogV3<EditTksGiftModel>() {
    /**
     * Passed as the Koin parameter when the tracking service is created, so tracked events are
     * tied to this view object.
     */
    private val trackingView = ViewTksGiftTrackingView()

    private val eventTracking: IDeliveryTracking by inject { parametersOf(trackingView) }

    private val model: EditTksGiftModel by viewModel()

    /**
     * Scoped to the host activity rather than this fragment, so the Close state set after a
     * successful submit is seen by other screens that share the same activity.
     */
    private val bookingSharing: BookingSharing by activityViewModel()

    companion object {
        // The only shown way to supply the ids that onViewCreated reads; a fragment built without
        // these arguments fails there at the non-null assertions.
        fun newInstance(
            orderId: Long,
            deliveryId: Long
        ): EditTksNoteScreen {
            val fragment = EditTksNoteScreen()
            fragment.arguments = bundleOf(
                "deli_id" to deliveryId,
                "order_id" to orderId
            )
            return fragment
        }
    }

    /**
     * Exposes the fragment-scoped model; onViewCreated reads the flows and calls updateIds through
     * this accessor.
     */
    override val viewModel: EditTksGiftModel get() {
        return this.model
    }

    /**
     * Sends a SELECT event whose component id is the fixed button key, with the localized dialog
     * title as the display name; it is called only from the Success branch.
     */
    private fun trackThankYou() {
        eventTracking.trackEventWithParams(
            eventName = IDeliveryTracking.EventName.SELECT,
            params = hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_send_thankyou_msg",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to getString(xyz.be.customer.R.string.text_tks_gift_title),
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts once the view lifecycle reaches CREATED, stops when it drops
            // below, and restarts if the view is recreated, so each new view gets its own
            // collector.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.giftStateFlow.collect {
                        when (it) {
                            TksForGift.Fail -> {
                            }

                            TksForGift.Loading -> {
                            }

                            // Order matters here: the event is tracked first, the sheet is
                            // dismissed, listeners are told through the local broadcast, and
                            // finally the shared booking state is set to Close.
                            TksForGift.Success -> {
                                trackThankYou()
                                // Unlike dismiss, this does not throw if the fragment's state has
                                // already been saved, so a late Success still closes the sheet.
                                dismissAllowingStateLoss()
                                LocalBroadcastManager.getInstance(requireContext())
                                    .sendBroadcast(Intent("intent-pad-submit-tks-gift"))
                                bookingSharing.onEvent(BookingSharingState.Close)
                            }
                        }
                    }
                }
            }
        }
        (this.dialog as? BottomSheetDialog)?.let {
            // Stops the user from swiping the sheet away; it can only be closed from the close
            // icon or by a successful submit.
            it.behavior.isHideable = false
            // set height & peekHeight
            activity?.let { activity ->
                val height = activity.getVisibleFrameBottom() * 0.4
                it.behavior.peekHeight = height.toInt()
                // Opening expanded shows the full sheet at once instead of starting at the peek
                // position.
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                view.layoutParams.height = height.toInt()
            }
        }
        val orderId = arguments?.getLong("order_id")
        val deliveryId = arguments?.getLong("deli_id")
        // Bundle.getLong gives 0 for a missing key, so only a null arguments bundle makes these
        // assertions throw.
        viewModel.updateIds(orderId!!, deliveryId!!)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun BeDialogV3UI(beDialogV2Model: EditTksGiftModel) {
        val gift = beDialogV2Model.giftStateFlow.collectAsStateWithLifecycle()
        val content = beDialogV2Model.contentStateFlow.collectAsStateWithLifecycle()
        // Remembered so the same requester survives recomposition; it is wired to the text area
        // through ManualRequestFocus below.
        val messageInputFocusRequester = remember {
            FocusRequester()
        }
        // Keyed on the remembered requester, so this runs once when the UI enters composition; the
        // short delay lets the first composition finish and attach the requester to the text area
        // before focus is requested.
        LaunchedEffect(messageInputFocusRequester) {
            delay(100)
            messageInputFocusRequester.requestFocus()
        }
        Column(
            modifier = Modifier
                .background(BeColorV3.themeColor.iconColor),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp,
                                bottom = 10.dp
                            ),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            modifier = Modifier
                                .semantics {
                                    // Exposes the test tag as a resource id so UI Automator tests
                                    // can find the element.
                                    testTagsAsResourceId = true
                                }
                                .testTag("text_tks_gift_title")
                                .weight(1f),
                            text = stringResource(id = xyz.be.customer.R.string.text_tks_gift_title),
                            style = BeTypography.titleStyle,
                            color = BeColorUsage.titleTextColor
                        )
                        Icon(
                            modifier = Modifier
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag("btn_close")
                                .width(24.dp)
                                .height(24.dp)
                                .clickableOnce {
                                    // Closes the sheet without submitting; the note is not sent.
                                    dismissAllowingStateLoss()
                                },
                            painter = painterResource(id = xyz.be.customer.R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            tint = BeColorUsage.closeIconTint
                        )
                    }
                    BeDivider(DividerUiState())
                }
                Spacer(modifier = Modifier.height(16.dp))
                // text input
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    Column {
                        Box(
                            modifier = Modifier
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag("text_tks_content")
                                .onFocusChanged {
                                    it.hasFocus
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The field is controlled: its value always comes from the model's
                            // content flow, and each edit goes to updateText, so the shown text
                            // changes only when that flow emits.
                            BeTextArea(
                                uiState = TextAreaUiState(
                                    state = TextAreaState.DEFAULT,
                                    focusState = TextAreaFocusState.DEFAULT,
                                    value = content.value.text,
                                    placeholder = stringResource(id = xyz.be.customer.R.string.text_tks_hint),
                                    keyboardOptions = KeyboardOptions(
                                        imeAction = ImeAction.Done,
                                        keyboardType = KeyboardType.Text
                                    ),
                                    keyboardActions = KeyboardActions(onAny = {}),
                                    requestFocusStrategy = RequestFocusStrategy.ManualRequestFocus(messageInputFocusRequester)
                                ),
                                onValueChange = { text ->
                                    beDialogV2Model.updateText(text)
                                },
                                supportingText = {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The counter shows the current text length against 150,
                                        // for example "42/150"; only the displayed count is
                                        // computed here.
                                        beFormFieldCaption(
                                            uiState = FormFieldCaptionUiState(
                                                type = FormFieldCaptionType.COUNT,
                                                count = content.value.text.length,
                                                maxCount = 150
                                            )
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Row(
                                        modifier = Modifier
                                            .semantics {
                                                testTagsAsResourceId = true
                                            }
                                            .testTag("btn_submit_tks")
                                            .background(BeColorV3.standard.iconColor)
                                            .wrapContentHeight()
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Loading takes priority over validity, so while a submit
                                        // is in flight the button shows LOADING even when the text
                                        // is valid; otherwise it is DEFAULT when the content is
                                        // valid and DISABLE when it is not.
                                        val buttonState =
                                            if (gift.value is TksForGift.Loading) ButtonStateV2.LOADING
                                            else if (content.value.isValid) ButtonStateV2.DEFAULT
                                            else ButtonStateV2.DISABLE
                                        BeButtonV2(
                                            modifier = Modifier
                                                .wrapContentHeight()
                                                .weight(1f),
                                            text = stringResource(id = xyz.be.customer.R.string.btn_submit_tks),
                                            state = buttonState
                                        ) {
                                            // Submitting only asks the model to send the note;
                                            // closing the sheet happens in the gift-state
                                            // collector when the flow emits Success.
                                            beDialogV2Model.submit()
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
