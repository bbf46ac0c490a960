/*
 * Builds the trip-cancellation screen: a top bar with a back arrow and title, a description, a
 * list of reasons with radio buttons, a free-text area for reasons in the OTHERS cancel group, and
 * a confirm button pinned at the bottom. State flows from the view model's uiState into
 * ContentView. ContentView keeps the chosen reason and the typed text as local remembered state
 * and passes both down to the list and the button. Taps come back up through callbacks. Confirming
 * writes the choice into the shared CancelTripContent object before onConfirmClick runs, so the
 * caller reads the result from there.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.foundation.spacing.BeSpacing
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.CancelTripContent
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.CancelTripUiState
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.Option
import xyz.be.customer.dynamic_booking_service.cancel_trip.viewmodel.DynamicBookingCancelTripViewModel
import xyz.be.customer.newHome.model.CancelGroup
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun DynamicBookingCancelTripScreen(
    viewModel: DynamicBookingCancelTripViewModel,
    onBackClick: () -> Unit,
    onSelectReason: (Int, String) -> Unit,
    onConfirmClick: () -> Unit
) {
    // Collection follows the lifecycle, and each new state emitted by the view model recomposes
    // the whole screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Box stacks its children, so LoadingView, drawn after ContentView, covers it completely.
    Box(modifier = Modifier.fillMaxSize().background(BeColorUsage.screenBackground), contentAlignment = Alignment.TopStart) {
        ContentView(uiState, onBackClick, onSelectReason, onConfirmClick)

        // ContentView stays composed under the overlay, so the local selection and typed text
        // survive a loading phase.
        if (uiState.isLoading) {
            LoadingView()
        }
    }
}

@Composable
private fun LoadingView() {
    // The empty, indication-free click handler consumes taps on the overlay, so the controls
    // underneath cannot be used while loading.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = BeColorUsage.overlayBackground)
            .clickable(interactionSource = interactionSource, indication = null, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = BeColorScheme.progressIndicator,
            strokeWidth = 4.dp
        )
    }
}

@Composable
private fun ContentView(
    uiState: CancelTripUiState,
    onBackClick: () -> Unit,
    onSelectReason: (Int, String) -> Unit,
    onConfirmClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().background(BeColorUsage.screenBackground).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no content, this returns from the Column lambda and leaves an empty background
        // column with no bar, list or button.
        val content = uiState.content ?: return
        // remember has no keys, so both values keep their first state across recompositions; a
        // later change to content.selectedReason does not reset selectedOption.
        var textFieldValue by remember { mutableStateOf(value = TextFieldValue(text = "")) }
        var selectedOption by remember { mutableStateOf<Option?>(value = content.selectedReason) }

        // Edits that would make the text longer than this are dropped by the change handler below;
        // a limit of zero or less turns off both the check and the counter footer.
        val textLengthLimit = 250
        // With no selection, an empty code is passed to getCancelGroup.
        val isOthersSelected = CancelGroup.getCancelGroup(selectedOption?.group.orEmpty()) == CancelGroup.OTHERS
        // True for 0 or 1 characters, so an OTHERS reason needs at least two characters of text:
        // "a" keeps the button disabled, "ab" enables it.
        val isShowError = textFieldValue.text.length <= 1
        // The button needs a selected reason, plus at least two characters of text when that
        // reason is in the OTHERS group.
        val enabled = selectedOption != null && (isOthersSelected.not() || isShowError.not())

        // The middle column takes weight(1f), so the bottom bar stays at the bottom; imePadding on
        // the outer column lifts it above the keyboard.
        TopAction(content, onBackClick)
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DescriptionInfo(content)
            ReasonInfo(
                content,
                selectedOption,
                isOthersSelected,
                textFieldValue,
                textLengthLimit,
                { index, option ->
                    // Tapping the already selected reason clears the selection.
                    selectedOption = if (selectedOption?.reason != option.reason) option else null
                    // The caller is told about every tap with the index and text, even when the
                    // tap clears the selection.
                    onSelectReason(index, option.message)
                },
                { if (textLengthLimit <= 0 || it.text.length <= textLengthLimit) textFieldValue = it }
            )
        }

        BottomAction(
            enabled,
            isOthersSelected,
            selectedOption,
            content,
            textFieldValue,
            onConfirmClick
        )
    }
}

@Composable
private fun ReasonInfo(
    content: CancelTripContent,
    selectedOption: Option?,
    isOthersSelected: Boolean,
    textFieldValue: TextFieldValue,
    textLengthLimit: Int,
    onSelectReason: (Int, Option) -> Unit,
    onTextChange: (TextFieldValue) -> Unit
) {
    // The white background and horizontal padding apply to the whole list, so the dividers drawn
    // by ReasonItem stop 16dp short of each edge.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().background(color = Color.White).padding(horizontal = 16.dp)
    ) {
        // Each reason is followed by its text area only when the selection is in the OTHERS group
        // and this row's own code is too; every such row shares the one textFieldValue.
        itemsIndexed(content.reasonList) { index, option ->
            ReasonItem(index, option, selectedOption, index != content.reasonList.lastIndex, onSelectReason)

            if (isOthersSelected && CancelGroup.getCancelGroup(option.group) == CancelGroup.OTHERS) {
                // AutoRequestFocus is applied as soon as an OTHERS reason is selected, since that
                // is when this text area enters composition.
                BeTextArea(
                    uiState = TextAreaUiState(
                        valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                        textFieldValue = textFieldValue,
                        placeholder = content.othersReasonPlaceholder,
                        requestFocusStrategy = RequestFocusStrategy.AutoRequestFocus
                    ),
                    onTextFieldValueChange = onTextChange,
                    label = {
                        Text(
                            modifier = Modifier.fillMaxWidth().offset(y = (-1).dp),
                            text = content.othersReasonLabel,
                            style = BeTypography.label,
                            color = BeColorUsage.textSecondary,
                            textAlign = TextAlign.Start
                        )
                    },
                    supportingText = {
                        if (textLengthLimit > 0) {
                            // Shows the current length against the limit, for example "12/250".
                            Text(
                                modifier = Modifier.fillMaxWidth().offset(y = (-1).dp),
                                text = "${textFieldValue.text.length}/$textLengthLimit",
                                style = BeTypography.caption,
                                color = BeColorUsage.textSecondary,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws one reason row; the row and its radio button both report the same (index, option) pair, so
 * either can be tapped.
 */
@Composable
private fun ReasonItem(
    index: Int,
    option: Option,
    selectedOption: Option?,
    showDivider: Boolean,
    onSelectReason: (Int, Option) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onSelectReason(index, option) }
            )
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier.weight(1f).offset(y = (-1).dp),
            text = option.message,
            style = BeTypography.label,
            color = BeColorUsage.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Selection is matched by id, so a different Option instance with the same id still shows
        // as selected.
        val isSelected = selectedOption?.reason == option.reason
        RadioButton(
            selected = isSelected,
            onClick = { onSelectReason(index, option) },
            modifier = Modifier.size(24.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = BeColorUsage.controlSelected,
                unselectedColor = BeColorUsage.controlUnselected
            )
        )
    }
    // The caller passes false for the last reason, so no divider follows the final row.
    if (showDivider) {
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(color = BeColorScheme.divider))
    }
}

@Composable
private fun BottomAction(
    enabled: Boolean,
    isOthersSelected: Boolean,
    selectedOption: Option?,
    content: CancelTripContent,
    textFieldValue: TextFieldValue,
    onConfirmClick: () -> Unit
) {
    // The 1dp divider separates the scrolling area from the button bar.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(color = BeColorScheme.divider))

        val interactionSource = remember { MutableInteractionSource() }
        // The modifier order paints the bar background, insets it, clips to rounded corners, then
        // paints the button colour and its inner padding. On click, the typed text is stored only
        // for OTHERS reasons, so reasonAdditionalText otherwise keeps its earlier value. The
        // selection is then stored before onConfirmClick, so the callback sees both values.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(BeColorUsage.barBackground)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = if (enabled) BeColorUsage.buttonBackgroundEnabled else BeColorUsage.buttonBackgroundDisabled)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = {
                        if (isOthersSelected) content.reasonAdditionalText = textFieldValue.text
                        content.selectedReason = selectedOption
                        onConfirmClick()
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label colour follows the same enabled flag as the button background, so the two
            // always change together.
            Text(
                modifier = Modifier.offset(y = (-1).dp),
                text = content.btnText,
                style = BeTypography.body,
                color = if (enabled) BeColorUsage.buttonTextEnabled else BeColorUsage.buttonTextDisabled,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun DescriptionInfo(content: CancelTripContent) {
    // The top spacing comes from the shared BeSpacing scale, while the other sides use fixed dp
    // values.
    Text(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = BeSpacing.spacingMedium, bottom = 8.dp),
        text = content.description,
        style = BeTypography.body
    )
}

@Composable
private fun TopAction(content: CancelTripContent, onBackClick: () -> Unit) {
    // The status-bar height is converted from pixels to dp and added to the top padding, so the
    // bar's background extends under the status bar and its content sits below it.
    val topInset = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.barBackground)
            .padding(start = 16.dp, top = 16.dp + topInset, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The back arrow is tappable without a ripple, and its content description is empty.
        Icon(
            modifier = Modifier
                .size(24.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onBackClick),
            painter = painterResource(R.drawable.be_ics_picon_arrows_arrows_left24),
            contentDescription = "",
            tint = BeColorUsage.iconPrimary
        )
        // weight(1f) gives the title all the width left after the icon and the 12dp gap.
        Text(
            modifier = Modifier.weight(1f).offset(y = (-1).dp),
            text = content.title,
            style = BeTypography.heading,
            color = BeColorUsage.textPrimary
        )
    }
}
