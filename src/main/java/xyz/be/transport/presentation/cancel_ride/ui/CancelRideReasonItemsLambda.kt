/*
 * Draws one row of the cancel-ride reason list: the tappable reason, then extra content picked by
 * the group that the reason's group value maps to. Selection lives in the caller-owned
 * selectedReason state. This item reads that state to decide highlighting, and on a tap it writes
 * to it before calling onReasonSelected. A selected CANCEL_RIDE reason can show a tappable
 * find-new-driver banner, which reports its first appearance through onSuggestionShown. An OTHERS
 * reason can show a length-capped text area backed by inputValue, with a live counter and chips
 * that append suggested text.
 */
package xyz.be.transport.presentation.cancel_ride.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.divider.BeDivider
import xyz.be.new_core_ui.components.divider.DividerDirection
import xyz.be.new_core_ui.components.divider.DividerType
import xyz.be.new_core_ui.components.divider.DividerUiState
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.cancel_ride.uistate.CancelGroup
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideSuggestFindNewDriverInfo
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideUiState

/** Renders a single item in the Cancel Ride reasons LazyColumn. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LazyItemScope.CancelRideReasonItems(
    index: Int,
    reasons: List<CancelRideReasonInfo.Reason>,
    showFindNewDriver: Boolean,
    uiState: CancelRideUiState,
    onSuggestionShown: () -> Unit,
    showTextArea: Boolean,
    selectedReason: MutableState<CancelRideReasonInfo.Reason?>,
    onReasonSelected: (Int, CancelRideReasonInfo.Reason) -> Unit,
    onSuggestFindNewDriverClick: (CancelRideReasonInfo.Reason) -> Unit,
    inputValue: MutableState<TextFieldValue>,
    maxInputLength: Int,
    scrollRequested: MutableState<Boolean>,
) {
    // The list is indexed directly, so index must lie within reasons' bounds or this throws.
    val reason = reasons[index]

    // The item counts as selected when its reason field equals the selected one's, so two entries
    // sharing that value would both appear selected.
    ReasonItem(
        reason,
        selectedReason.value?.reason == reason.reason,
        {
            // Stored before the callback runs, so anything the callback reads from selectedReason
            // already reflects this tap.
            selectedReason.value = reason
            onReasonSelected(index, reason)
        },
    )

    // Any result other than CANCEL_RIDE or OTHERS falls to the else branch and gets only a
    // divider.
    when (CancelGroup.fromGroupName(reason.group)) {
        CancelGroup.CANCEL_RIDE -> {
            val currentSelectedReason = selectedReason.value
            // All three must hold: this reason is the selected one, the caller allows the banner,
            // and the reason does not disable the popup.
            if (currentSelectedReason?.reason == reason.reason && showFindNewDriver
                && reason.shouldDisablePopup.not()
            ) {
                // Without suggestion info in the UI state, no banner is drawn and only the divider
                // follows.
                val info: CancelRideSuggestFindNewDriverInfo? = uiState.suggestFindNewDriverInfo
                if (info != null) {
                    // Holds whether the banner was attached at the last layout callback; because
                    // it is remembered inside this branch, it is dropped and starts over as false
                    // when the banner leaves composition.
                    var isFocused by remember { mutableStateOf(false) }
                    val interactionSource =
                        remember { MutableInteractionSource() }

                    // Padding before the clip adds outer space below the banner, and padding after
                    // the background is inner spacing; the click has no indication, so a tap shows
                    // no ripple.
                    Row(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .clip(RoundedCornerShape(size = 8.dp))
                            .background(color = BeColorScheme.surfaceHighlight)
                            .padding(all = 12.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onSuggestFindNewDriverClick(reason) },
                            )
                            .onGloballyPositioned(
                                onGloballyPositioned = remember(onSuggestionShown) {
                                    { coordinates: LayoutCoordinates ->
                                        val focused = isFocused
                                        // onSuggestionShown fires only when attachment flips from
                                        // false to true: the first positioning after the banner
                                        // appears calls it once, and later repositions (true to
                                        // true) do not.
                                        isFocused = coordinates.isAttached
                                        if (isFocused && !focused) {
                                            onSuggestionShown()
                                        }
                                    }
                                }
                            ),
                    ) {
                        // The title takes the remaining width, and the action text keeps its
                        // natural width at the end of the row.
                        Text(
                            text = info.title,
                            modifier = Modifier
                                .weight(1f)
                                .offset(y = (-1).dp)
                                .padding(end = 8.dp),
                            color = BeColorUsage.textPrimary,
                            style = BeTypography.bodyText,
                        )
                        Text(
                            text = info.action,
                            modifier = Modifier.offset(y = (-1).dp),
                            color = BeColorUsage.textAction,
                            style = BeTypography.actionText,
                        )
                    }
                }
            }

            // Drawn for every CANCEL_RIDE reason, whether or not the banner appeared.
            BeDivider(
                uiState = DividerUiState(
                    type = DividerType.LINE,
                    direction = DividerDirection.HORIZONTAL,
                ),
            )
        }

        CancelGroup.OTHERS -> {
            // Only the caller's flag is checked here, so when it is set the text area appears
            // under an OTHERS reason whether or not that reason is selected.
            if (showTextArea) {
                // The area requests focus automatically when it is composed.
                val textUiState = TextAreaUiState(
                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                    textFieldValue = inputValue.value,
                    requestFocusStrategy = RequestFocusStrategy.AutoRequestFocus,
                )

                // These lambdas are remembered without keys, so they keep the first inputValue,
                // scrollRequested and maxInputLength they captured; the caller must keep passing
                // the same state objects and limit.
                BeTextArea(
                    uiState = textUiState,
                    onTextFieldValueChange = remember {
                        { value: TextFieldValue ->
                            // Input longer than the limit is ignored
                            if (value.text.length <= maxInputLength) {
                                // The whole edit is dropped rather than truncated, so with a limit
                                // of 200, a paste that would take the text to 205 characters
                                // leaves the previous value and selection in place.
                                inputValue.value = value
                            }
                        }
                    },
                    onFocusChanged = remember {
                        { isFocused: Boolean ->
                            // Only sets the shared flag; nothing in this item scrolls or resets
                            // it.
                            if (isFocused) scrollRequested.value = true
                        }
                    },
                    supportingText = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BeDivider(
                                uiState = DividerUiState(
                                    type = DividerType.LINE,
                                    direction = DividerDirection.VERTICAL,
                                ),
                            )

                            // Shows the current length, a slash, then the limit, e.g. 42
                            // characters with a limit of 200 reads 42/200.
                            inputValue.value.text.length.toString().plus("/")
                                .plus(maxInputLength)
                                .also { content ->
                                    Text(
                                        text = content,
                                        modifier = Modifier.padding(start = 6.dp),
                                        style = BeTypography.actionText,
                                    )
                                }
                        }
                    }
                )

                // Render suggested other reasons as chips for "Others"
                val suggestReasons =
                    selectedReason.value?.suggestOtherReasons
                        ?: emptyList()

                // Chips come from the currently selected reason, not from this item's reason; when
                // nothing is selected or there are no suggestions, no chip row is drawn.
                if (suggestReasons.isNotEmpty()) {
                    FlowRow(
                        modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The lambda parameter shadows the outer reason, so inside this loop
                        // reason refers to a suggestion.
                        suggestReasons.forEach { reason ->
                            Row(
                                modifier = Modifier
                                    .clickable(
                                        indication = null,
                                        interactionSource = remember {
                                            MutableInteractionSource()
                                        },
                                        onClick = remember(inputValue, reason, maxInputLength) {
                                            {
                                                // Adds the chip text after a single space, or uses
                                                // it alone when the field is empty, e.g. "late" plus
                                                // chip "rude" gives "late rude". A tap that would
                                                // take the text past maxInputLength does nothing.
                                                val currentText = inputValue.value.text
                                                val newText = if (currentText.isNotEmpty()) {
                                                    "$currentText $reason"
                                                } else {
                                                    reason
                                                }

                                                // When the text fits, the cursor moves to the end of
                                                // the new text, so typing continues after the
                                                // appended chip.
                                                if (newText.length <= maxInputLength) {
                                                    inputValue.value = inputValue.value.copy(
                                                        text = newText,
                                                        selection = TextRange(newText.length)
                                                    )
                                                }
                                            }
                                        }
                                    )
                                    .clip(RoundedCornerShape(size = 8.dp))
                                    .background(BeColorScheme.surfaceHighlight)
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                            ) {
                                Text(
                                    text = reason,
                                    style = BeTypography.bodyText,
                                )
                            }
                        }
                    }
                }
            } else {
                // Without the text area, an OTHERS reason ends with the same divider as the other
                // rows.
                BeDivider(
                    uiState = DividerUiState(
                        type = DividerType.LINE,
                        direction = DividerDirection.HORIZONTAL,
                    ),
                )
            }
        }

        else -> {
            BeDivider(
                uiState = DividerUiState(
                    type = DividerType.LINE,
                    direction = DividerDirection.HORIZONTAL,
                ),
            )
        }
    }
}
