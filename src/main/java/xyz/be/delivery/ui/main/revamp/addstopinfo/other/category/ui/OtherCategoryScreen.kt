@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
/*
 * Shows a bottom-sheet dialog where the user either types a free-text goods category, capped at a
 * maximum length, or picks one of the suggested categories shown as chips, and then saves or
 * closes. State flows one way. The activity-scoped view model exposes the status, the input text
 * and the save button state as flows that the Compose UI collects. Every user action goes back to
 * the model as a method call. The model is seeded from the fragment arguments in onViewCreated,
 * and its one-off events are then collected there; the sheet is dismissed only when a CloseScreen
 * or ConfirmSelection event arrives, never directly from a click.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.button.BeButtonV2
import xyz.be.core.ui.core.ui.v3.foundation.button.ButtonStateV2
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.core.ui.widget.dialogv2.BeDialogV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.CategoryItem
import xyz.be.model.remote.response.padconfig.GoodsTypeSubValueData
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.OtherCategoryEvent
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.OtherCategoryStatus
import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.OtherCategoryViewModel
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.chip.BeChip
import xyz.be.new_core_ui.components.chip.ChipCategory
import xyz.be.new_core_ui.components.chip.ChipSize
import xyz.be.new_core_ui.components.chip.ChipState
import xyz.be.new_core_ui.components.chip.ChipType
import xyz.be.new_core_ui.components.chip.ChipUiState
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.components.form.InputFieldFocusState
import xyz.be.new_core_ui.components.form.InputFieldSize
import xyz.be.new_core_ui.components.form.InputFieldState
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

class OtherCategoryScreen : BeDialogV3<OtherCategoryViewModel>() {

    companion object {
        /**
         * One value serves two gaps: the gap below the suggestion heading and the horizontal gap
         * between chips in a row, so changing it moves both.
         */
        private const val DEFAULT_SPACING_DP = 8
    }

    /**
     * Scoped to the host activity rather than to this dialog, so the same instance is shared with
     * other fragments of that activity and outlives dismissal of the sheet.
     */
    override val viewModel: OtherCategoryViewModel by activityViewModels()

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun BeDialogV3UI(beDialogV2Model: OtherCategoryViewModel) {
        // Each flow is collected with the lifecycle, so the UI only updates while the dialog is at
        // least started, and each new value recomposes only the parts that read it.
        val status by beDialogV2Model.status.collectAsStateWithLifecycle()
        val searchText by beDialogV2Model.searchText.collectAsStateWithLifecycle()
        val buttonState by beDialogV2Model.confirmButtonState.collectAsStateWithLifecycle()

        // The top bar holds the title and the close icon, and the bottom bar holds the save
        // button; the content applies the scaffold's top and bottom padding so it is not drawn
        // under either bar.
        Scaffold(
            modifier = Modifier.navigationBarsPadding(),
            topBar = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A weight of 1 lets the title take all the width left after the fixed 24
                        // dp icon, which pushes the icon to the end of the row.
                        Text(
                            text = stringResource(R.string.text_goods_info),
                            style = BeTypography.titleStyle,
                            color = BeColorUsage.textPrimary,
                            modifier = Modifier.weight(1f)
                        )

                        Icon(
                            painter = painterResource(R.drawable.be_ics_picon_user_interface_close_small24),
                            contentDescription = "",
                            tint = BeColorUsage.iconPrimary,
                            modifier = Modifier
                                .width(24.dp)
                                .height(24.dp)
                                .clickableOnce {
                                    // Only asks the model to close; the sheet itself is dismissed
                                    // in handleEvent, on a CloseScreen or ConfirmSelection event.
                                    beDialogV2Model.close()
                                },
                        )
                    }

                    BeDivider(uiState = DividerUiState())
                }
            },
            bottomBar = {
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(BeColorV3.neutral.color)
                )
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Its enabled or disabled look comes entirely from the model's
                    // confirmButtonState, which is collected above.
                    BeButtonV2(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        text = stringResource(R.string.save),
                        state = buttonState,
                    ) {
                        // The click reaches the model only in the DEFAULT state, so taps while the
                        // button shows any other state do nothing here, whatever BeButtonV2 does
                        // with the click.
                        if (buttonState == ButtonStateV2.DEFAULT) beDialogV2Model.confirm()
                    }
                }
            },
            containerColor = BeColorV3.standard.white,
            content = { padding ->
                Column(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = padding.calculateTopPadding(),
                            end = 0.dp,
                            bottom = padding.calculateBottomPadding()
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))

                        BeFormFieldLabel(
                            uiState = FormFieldLabelUiState(
                                type = FormFieldLabelType.REQUIRE,
                                label = stringResource(id = R.string.pad_goods_type_other_input_title)
                            )
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // Turning test tags into resource ids lets UI tests that look elements up
                        // by view id find this input field.
                        Box(
                            modifier = Modifier
                                .semantics { testTagsAsResourceId = true }
                                .testTag("input_content_msg")
                        ) {
                            // The shown value is searchText from the model, and every edit is
                            // routed back through onSearchTextChanged, so the model holds the
                            // single copy of the text.
                            BeInputField(
                                uiState = InputFieldUiState(
                                    size = InputFieldSize.MEDIUM,
                                    state = InputFieldState.DEFAULT,
                                    focusState = InputFieldFocusState.DEFAULT,
                                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                                    textFieldValue = searchText,
                                    placeholder = stringResource(R.string.pad_goods_type_other_input_place_holder),
                                    isRequired = false,
                                    showLeftIcon = false,
                                    enableClear = true,
                                    keyboardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Text,
                                        imeAction = ImeAction.Done
                                    )
                                ),
                                onTextFieldValueChange = { textFieldValue ->
                                    if (textFieldValue.text.length <= beDialogV2Model.maxLength) {
                                        // Text at or under the limit is passed on unchanged, which
                                        // keeps the user's own cursor, selection and IME
                                        // composition; text exactly maxLength long also takes this
                                        // path.
                                        beDialogV2Model.onSearchTextChanged(textFieldValue)
                                    } else {
                                        // Cut the input to the allowed length and keep the cursor at its end
                                        val maxLength = beDialogV2Model.maxLength
                                        // Example: with a maxLength of 50 and a 60-character
                                        // paste, take keeps the first 50 characters and the cursor
                                        // goes to position 50; the rebuilt value has no selection
                                        // range and no composition, so any in-progress IME
                                        // composition is dropped.
                                        val truncated = textFieldValue.text.take(maxLength)
                                        beDialogV2Model.onSearchTextChanged(
                                            TextFieldValue(
                                                text = truncated,
                                                selection = TextRange(maxLength)
                                            )
                                        )
                                    }
                                },
                                onClearClick = {
                                    beDialogV2Model.resetSelection()
                                },
                                onFocusChanged = { isFocused ->
                                    if (isFocused) {
                                        // The event fires only when the field gains focus, not
                                        // when it loses it, so focusing the field twice sends two
                                        // select events.
                                        BeAppTracking.trackEvent(
                                            "select",
                                            mapOf(
                                                "screen_name" to "delivery_details_bottom_sheet",
                                                "component_id" to "input_item_type_other",
                                                "display_name" to "Chi tiết loại hàng hoá"
                                            )
                                        )
                                    }
                                },
                                supportingText = {
                                    Text(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .offset(y = (-1).dp),
                                        text = "${searchText.text.length}/${beDialogV2Model.maxLength}",
                                        style = BeTypography.captionStyle,
                                        textAlign = TextAlign.End,
                                        color = BeColorUsage.textSecondary
                                    )
                                }
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))

                        // Copying status into a local val lets the Success branch smart-cast and
                        // read categories, which a delegated property cannot do.
                        when (val currentStatus = status) {
                            is OtherCategoryStatus.Success -> {
                                // A Success with an empty list shows nothing here at all: neither
                                // the heading nor the loading text.
                                if (currentStatus.categories.isNotEmpty()) {
                                    Text(
                                        text = stringResource(R.string.pad_goods_type_other_input_recommended),
                                        color = BeColorV3.textColor.color,
                                        style = BeTypograpphyV3.body.textStyle
                                    )

                                    Spacer(modifier = Modifier.height(DEFAULT_SPACING_DP.dp))

                                    // FlowRow wraps chips onto new lines but only sets horizontal
                                    // spacing, so the 8 dp bottom padding on each chip's Box is
                                    // what separates the rows.
                                    FlowRow(
                                        horizontalArrangement = Arrangement.spacedBy(
                                            DEFAULT_SPACING_DP.dp
                                        ),
                                        modifier = Modifier.fillMaxWidth()
                                    ) {
                                        currentStatus.categories.forEach { category ->
                                            Box(modifier = Modifier.padding(bottom = 8.dp)) {
                                                // A tap hands the category to selectCategory and
                                                // changes nothing on screen itself; handleEvent
                                                // ignores CategorySelected, so any visible effect
                                                // must arrive through the collected flows.
                                                BeChip(
                                                    uiState = ChipUiState(
                                                        category = ChipCategory.LABEL,
                                                        type = ChipType.STROKE,
                                                        state = ChipState.ENABLE,
                                                        size = ChipSize.MEDIUM,
                                                        label = category.name
                                                    ),
                                                    onClick = {
                                                        beDialogV2Model.selectCategory(category)
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Any status other than Success shows this loading text.
                                Text(
                                    text = stringResource(R.string.pad_goods_type_other_input_loading),
                                    color = BeColorUsage.textSecondary,
                                    style = BeTypography.bodyStyle
                                )
                            }
                        }
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent from onViewCreated, so it fires again each time the view is recreated, not once per
        // dialog.
        BeAppTracking.trackEvent(
            "component_view",
            mapOf(
                "screen_name" to "delivery_details_bottom_sheet",
                "component_id" to "delivery_details_bottom_sheet",
                "display_name" to "Thông tin loại hàng hoá"
            )
        )

        // With no arguments, initialize is never called and the shared model keeps whatever state
        // it already had.
        arguments?.let {
            // A missing id becomes an empty string, while a missing value stays null for the model
            // to handle.
            val categoryId = it.getString("id", "")
            val currentText = it.getString("value")
            // A missing or null list becomes an empty list, which later leads to a Success with no
            // chips and no heading.
            val categories =
                it.getParcelableArrayList<CategoryItem>("categories") ?: emptyList()
            // Runs on every view creation, so after a recreation the same arguments are sent again
            // to the activity-scoped model.
            viewModel.initialize(categoryId, currentText, categories.map { GoodsTypeSubValueData(it.id, it.name) })
        }

        // Bound to the view's lifecycle, so collection stops when the view is destroyed, and
        // events emitted after that are not handled by this sheet.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collecting at CREATED keeps events flowing while the sheet is stopped, after its
            // state may have been saved; at that point only dismissAllowingStateLoss in
            // handleEvent can close it without the state-loss exception a plain dismiss would
            // throw.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.eventFlow.collect { event ->
                        handleEvent(event)
                    }
                }
            }
        }
    }

    /**
     * Both close and confirm dismiss the sheet in the same way and pass nothing back, so whatever
     * was chosen is available only through the model.
     */
    private suspend fun handleEvent(event: OtherCategoryEvent) {
        // CategorySelected leaves the sheet open; only the other two events end it.
        when (event) {
            is OtherCategoryEvent.CloseScreen,
            is OtherCategoryEvent.ConfirmSelection -> {
                dismissAllowingStateLoss()
            }
            is OtherCategoryEvent.CategorySelected -> Unit
        }
    }

    /**
     * Supplies the style used for this dialog's window.
     */
    override fun getTheme(): Int {
        return R.style.PadBottomSheet
    }
}
