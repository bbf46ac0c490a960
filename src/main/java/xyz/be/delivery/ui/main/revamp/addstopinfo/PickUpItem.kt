/*
 * Shows the sender (pick-up) stop in a white column that animates between an editable expanded
 * form and a collapsed summary, based on `expanded`. When expanded, it passes all inputs, errors,
 * focus values and callbacks straight to PickUpExpanded. When collapsed, it shows either a
 * missing-info prompt or a summary. Both collapsed views report taps through onTrailingIconClick
 * with SELECTED_POSITION, and the caller decides from that what to expand.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue

import xyz.be.core.ui.core.ui.BeColor
import xyz.be.customer.R
import xyz.be.model.DeliveryRequest

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun PickUpItem(
    sender: DeliveryRequest,
    error: Map<String, ErrorField>,
    focus: Map<String, FocusField>,
    onChange: (DeliveryRequest, InputType, String) -> Unit,
    onTrailingIconClick: (DeliveryRequest, InputType) -> Unit,
    onFocus: (DeliveryRequest, InputType, Boolean) -> Unit,
    expanded: Boolean,
    suggestContacts: SuggestContactState,
    onScrollTo: (DeliveryRequest, Int, Boolean) -> Unit,
) {
    // The transition is keyed on `expanded`, so AnimatedContent runs its animation only when that
    // flag flips.
    val transition = updateTransition(expanded, label = "")
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.background(color = BeColor.colorWhite)
            .then(
                if (suggestContacts is SuggestContactState.Data && suggestContacts.expanded) {
                    // Because the key is Unit, the drag detector is not restarted on
                    // recomposition. It exists only while the suggestion list is open; otherwise
                    // the plain Modifier leaves gestures alone.
                    Modifier.pointerInput(Unit) {
                        // A vertical drag dismisses the keyboard and suggestions by clearing focus
                        // without forcing it.
                        detectVerticalDragGestures { _, _ -> focusManager.clearFocus(force = false) }
                    }
                } else {
                    Modifier
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        transition.AnimatedContent {
            if (it) {
                PickUpExpanded(
                    sender = sender,
                    error = error,
                    focus = focus,
                    onChange = onChange,
                    onTrailingIconClick = onTrailingIconClick,
                    onFocus = onFocus,
                    onScrollTo = onScrollTo,
                )
            } else {
                // If the map has no entry for this sender, senderError is null and isNone is
                // false. For example, name "A" and phone "1" with no entry still shows the
                // missing-info prompt.
                val senderError = error[sender.id]
                val isNone = senderError?.name == ErrorType.NONE &&
                        senderError.phone == ErrorType.NONE
                // The prompt is chosen when the name or phone is null or empty, or when the
                // error's type or subType is anything other than NONE.
                if (sender.name.isNullOrEmpty() || sender.phoneNo.isNullOrEmpty() || !isNone) {
                    PickUpCollapseMissingInfo(
                        name = stringResource(id = R.string.text_add_info_sender), dropOff = sender,
                        hideIndex = true, index = 0, onClick = { onTrailingIconClick(sender, InputType.SELECTED_POSITION) })
                } else {
                    // Taps reach the callback through the clickable modifier.
                    PickUpCollapse(
                        dropOff = sender,
                        modifier = Modifier.clickable(
                            onClick = { onTrailingIconClick(sender, InputType.SELECTED_POSITION) }
                        ),
                        hideIndex = true,
                        index = 0,
                    )
                }
            }
        }
    }
}
