/*
 * Renders the delivery-cancellation screen in Compose from two ViewModel flows: the list of cancel
 * reasons and the currently selected reason. While reasons load, a skeleton is shown. On error, a
 * retry view calls fetchCancellationReasons again. On success, a Scaffold shows the reason list
 * with an optional free-text field for the selected reason, and a bottom bar with a
 * return-to-waiting button and a cancel button. Every user action goes back to the ViewModel as a
 * callback, and the screen redraws only from the state the ViewModel emits.
 */
package xyz.be.delivery.ui.cancel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.error.ErrorRetryView
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonTypeV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ExternalConfigBeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.radiobutton.RadioListV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.util.parseColorOrDefault
import xyz.be.customer.R
import xyz.be.delivery.ui.cancel.ui.CancelReasonState
import xyz.be.delivery.ui.cancel.ui.CancelReasonUI
import xyz.be.delivery.ui.cancel.ui.ItemSelectedState
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.keyboardAsState
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.components.form.TextAreaFocusState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Top-level screen: picks loading, error or content purely from the current CancelReasonState, so
 * any change in the ViewModel's reasons flow swaps the whole body.
 */
@Composable
fun CancelDeliveryFragmentV2UI(viewModel: CancelDeliveryViewModelV2) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the host is
    // below STARTED and resumes with the latest value.
    val reasons = viewModel.reasons.collectAsStateWithLifecycle()
    // The selected-item state is read separately from the reasons, and only the cancel button's
    // enabled state depends on it.
    val state = viewModel.selectedItem.collectAsStateWithLifecycle()

    // The when is exhaustive over the three shown states; the smart-cast reasonState gives each
    // branch its own fields (message, cancelConfig, items).
    when (val reasonState = reasons.value){
        is CancelReasonState.Loading -> {
            ListSkeletonLoading()
        }
        is CancelReasonState.Error -> {
            // The retry click only asks the ViewModel to refetch; the view changes once the
            // reasons flow emits Loading or Success.
            ErrorRetryView(
                modifier = Modifier
                    .background(BeColorV3.instance.standard.white)
                    .fillMaxSize()
                    .padding(16.dp),
                message = reasonState.message.ifEmpty {
                    // An empty server message falls back to the generic localized error text; a
                    // non-empty one is shown as is.
                    stringResource(id = R.string.error_occurred)
                },
                buttonName = stringResource(id = R.string.connection_lost_try_again),
                iconRes = R.drawable.be_ics_illicon_service_delivery,
                block = {
                    viewModel.fetchCancellationReasonsV2()
                })
        }
        is CancelReasonState.Success ->{



            // cancelConfig is read with safe calls throughout the bottom bar, so each button falls
            // back to resource text when a config field is null or empty.
            val cancelConfig = reasonState.cancelConfig
            // Snapshot of the selection used below to decide whether cancelling is allowed.
            val selectedState = state.value
            // The bottom bar is pinned by the Scaffold; its height comes back as padding to
            // MainView so the scrolling list is not hidden under the buttons.
            Scaffold(
                bottomBar = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .background(BeColorV3.instance.standard.white)
                            .wrapContentHeight()
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .fillMaxWidth()
                    ) {
                        // Primary button that returns the user to waiting for the driver; it is
                        // always enabled, whatever the selection.
                        BeButtonV2(
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth(),
                            text = cancelConfig?.waitingText.isNullOrEmpty()
                                .let {
                                    // Example: waitingText null or "" gives the waiting_for_driver
                                    // resource; "Keep waiting" is shown verbatim.
                                    if (it) stringResource(id = R.string.waiting_for_driver)
                                    else cancelConfig?.waitingText ?: ""
                                },
                            externalConfig = ExternalConfigBeButtonV2(
                                textColor = Color(
                                    (cancelConfig?.waitingTextColor ?: "").parseColorOrDefault()
                                ),
                                backgroundColor = Color(
                                    (cancelConfig?.waitingBackgroundColor ?: "").parseColorOrDefault()
                                )
                            ),
                            onClick = {
                                viewModel.returnToWaitingDriver()
                            },
                        )
                        // 8 dp gap between the two stacked full-width buttons.
                        Spacer(modifier = Modifier.height(8.dp))
                        // Secondary cancel button; its state depends on the selection rules below,
                        // and a click calls onCancel on the ViewModel.
                        BeButtonV2(
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth(),
                            type = ButtonTypeV2.SECONDARY,
                            text = cancelConfig?.cancelText.isNullOrEmpty()
                                .let {
                                    // Same fallback as the waiting button: a null or empty
                                    // cancelText uses the text_cancel_order_bottom resource.
                                    if (it) stringResource(id = R.string.text_cancel_order_bottom)
                                    else cancelConfig?.cancelText ?: ""
                                },
                            state = when (selectedState) {
                                is ItemSelectedState.Selected ->{
                                    // Reasons flagged additionalReason need typed text before
                                    // cancelling; other reasons enable the button at once.
                                    if (selectedState.item.additionalReason){
                                        // The elvis binds tighter than the comparison, so null
                                        // text counts as length 0. Example: null gives 0,
                                        // disabled; " a " trims to "a", length 1, disabled; "ok"
                                        // gives 2, enabled.
                                        if (selectedState.item.additionalReasonText?.trim()?.length?:0 < 2 ){
                                            // Fewer than two non-blank characters keeps cancel
                                            // disabled.
                                            ButtonStateV2.DISABLE
                                        }else{
                                            ButtonStateV2.DEFAULT
                                        }
                                    }else
                                        ButtonStateV2.DEFAULT
                                }
                                else ->{
                                    // With no reason selected, the cancel button stays disabled.
                                    ButtonStateV2.DISABLE
                                }
                            },
                            externalConfig = ExternalConfigBeButtonV2(
                                textColor = Color(
                                    (cancelConfig?.cancelTextColor ?: "").parseColorOrDefault()
                                ),
                                backgroundColor = Color(
                                    (cancelConfig?.cancelBackgroundColor ?: "").parseColorOrDefault()
                                )
                            ),
                            onClick = {
                                viewModel.onCancel()
                            },
                        )

                    }
                }
            ) {
                // Passes the Scaffold inner padding and the Success state down. Selection and text
                // edits are forwarded unchanged to onSelected and updateReasonText on the
                // ViewModel.
                MainView(
                    values = it,
                    state = reasonState,
                    onReasonSelected = {
                        viewModel.onSelected(it)
                    },
                    onAdditionalReasonChanged = { item, text ->
                        viewModel.updateReasonText(item, text)
                    }
                )
            }
        }
    }
}


/**
 * Scrollable body: a warning header built from cancelConfig, then the radio list of reasons. A
 * checked reason flagged additionalReason expands into a labelled text area with a character
 * counter. Focusing that text area scrolls the column down, and hiding the keyboard clears focus
 * so the next tap triggers the scroll again.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MainView(
    values: PaddingValues,
    state: CancelReasonState.Success,
    onReasonSelected: (CancelReasonUI) -> Unit,
    onAdditionalReasonChanged: (CancelReasonUI, String) -> Unit
) {
    // Each item carries its own checked flag and additional text, so the list is fully driven by
    // the ViewModel's state.
    val items = state.items
    // Unlike the bottom bar, the header reads cancelConfig fields directly, without safe calls.
    val cancelTextStyle = state.cancelConfig
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    val keyboardState by keyboardAsState() // Updates if the keyboard is opened or closed
    // Shared between the Column's verticalScroll and the focus handler, which scrolls it
    // programmatically.
    val scrollState = rememberScrollState()

    // Derived on every recomposition from the keyboard state above.
    val isKeyboardOpen = keyboardState ==
            Keyboard.Opened
    val configuration = LocalConfiguration.current
    val focusManager = LocalFocusManager.current
    // Scroll target used when the text area gains focus
    val heightInPixels = with(LocalDensity.current) { (configuration.screenHeightDp + 128).dp.roundToPx() }
    // Clear focus once the keyboard is closed
    LaunchedEffect(isKeyboardOpen) {
        if (!isKeyboardOpen){
            // This runs as an effect each time the keyboard becomes reported closed. The text area
            // therefore loses focus when the keyboard is dismissed in any way, and a later tap fires
            // onFocusChanged again.
            focusManager.clearFocus()
        }
    }


    // Bottom padding comes from the Scaffold so the last items can scroll clear of the button bar;
    // the scroll modifier is applied after the padding.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(BeColorV3.instance.themeColor.accent)
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                bottom = values.calculateBottomPadding()
            )
            .verticalScroll(scrollState)
    ) {
        // Top gap showing the background colour above the warning card.
        Spacer(modifier = Modifier.height(8.dp))
        // Warning card: icon on the left, then the heading and description stacked to its right.
        Row(
            modifier = Modifier
                .background(BeColorV3.instance.standard.white)
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon size is given as 70 by 70 to beImage.
            beImage(
                url = cancelTextStyle.warningIcon,
                width = 70,
                height = 70
            )
            Spacer(modifier = Modifier.width(4.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Heading and body typography come from the shared BeTypography instance.
                Text(
                    text = cancelTextStyle.warningText,
                    style = BeTypography.heading
                )
                Text(
                    text = cancelTextStyle.warningDescription,
                    style = BeTypography.body
                )
            }
        }
        Box(
            contentAlignment = Alignment.TopStart
        ) {

            // Checked state comes from each item's checked field, not from local state. A tap only
            // reports the item through onSelect, and the radio updates once the ViewModel
            // emits new items. Labels fall back to "" when reasonText is null.
            RadioListV2(
                list = items,
                onDisplay = { it.reasonText ?: "" },
                onChecked = { item -> item.checked },
                modifier = Modifier
                    .background(BeColorV3.instance.standard.white)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp),
                columns = 1,
                content = { item ->
                    if (item.additionalReason && item.checked){
                        
                        // Extra input appears only under the item that is both checked and flagged
                        // additionalReason, so at most the selected reason expands.
                        BeFormFieldLabel(uiState = FormFieldLabelUiState(label = stringResource(id = R.string.other_reason_label)))
                        Spacer(modifier = Modifier.height(8.dp))
                        // Focus is watched on a wrapper Box, since hasFocus is also true when
                        // focus sits on a child such as the text area.
                        Box(
                            modifier = Modifier.onFocusChanged {
                                if (it.hasFocus) {
                                    // Launched in the composition's scope, so the pending scroll
                                    // is cancelled if this screen leaves composition.
                                    coroutineScope.launch {
                                        // Waits 500 ms after focus before scrolling, so the scroll
                                        // runs after the keyboard has had time to open.
                                        delay(500)
                                        // Request scroll down to text field
                                        scrollState.animateScrollTo(heightInPixels)
                                    }
                                }
                            }
                        ) {
                            // Controlled field: its value is the item's stored text, so each
                            // keystroke only appears once the ViewModel stores it and emits an
                            // updated item.
                            BeTextArea(
                                uiState = TextAreaUiState(
                                    state = TextAreaState.DEFAULT,
                                    focusState = TextAreaFocusState.DEFAULT,
                                    value = item.additionalReasonText ?: "",
                                    placeholder = stringResource(id = R.string.other_reason_hint),
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Done
                                    ),
                                    keyboardActions = KeyboardActions(
                                        onAny = {
                                            focusManager.clearFocus()
                                        }
                                    )
                                ),
                                onValueChange = {
                                    onAdditionalReasonChanged(item, it)
                                }
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top) {
                            // The counter shows the raw untrimmed length against 100. Example: "ok
                            // " shows 3 of 100, even though the cancel check trims it to 2.
                            BeFormFieldCaption(
                                uiState = FormFieldCaptionUiState(
                                    type = FormFieldCaptionType.COUNT,
                                    count = (item.additionalReasonText ?: "").length,
                                    maxCount = 100
                                )
                            )
                        }

                        // Spacing before the divider that follows every item, expanded or not.
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    Spacer(
                        modifier = Modifier
                            .background(BeColorV3.instance.themeColor.accent)
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                },
                onSelect = {
                    onReasonSelected(it)
                }
            )
        }

        // Anchor attached to the bring-into-view requester
        Spacer(modifier = Modifier
            .height(1.dp)
            .bringIntoViewRequester(bringIntoViewRequester))
    }
}
