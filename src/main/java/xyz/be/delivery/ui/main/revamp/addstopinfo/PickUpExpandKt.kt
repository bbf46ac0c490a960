/*
 * Draws the expanded pick-up (sender) block of the add-stop form as a stateless composable, made
 * of a tappable header, tappable address and floor rows, and editable name and phone fields. Every
 * value shown is read from the DeliveryRequest and from the error and focus maps keyed by its id.
 * Every user action goes back out through a callback with the same sender and an InputType tag.
 * The caller must apply the change and recompose before anything on screen updates, because no
 * field keeps its own text.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.InputFieldFocusState
import xyz.be.new_core_ui.components.form.InputFieldSize
import xyz.be.new_core_ui.components.form.InputFieldState
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The opt-in is needed for testTagsAsResourceId, which exposes each testTag as a view resource id
 * to UI tests. Both maps are looked up by sender.id, and a missing entry counts as no focus and no
 * error.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PickUpExpanded(
    sender: DeliveryRequest,
    error: Map<String, ErrorField>,
    focus: Map<String, FocusField>,
    onChange: (DeliveryRequest, InputType, String) -> Unit,
    onTrailingIconClick: (DeliveryRequest, InputType) -> Unit,
    onFocus: (DeliveryRequest, InputType, Boolean) -> Unit,
    onScrollTo: (DeliveryRequest, Int, Boolean) -> Unit
) {

    // Children are stacked top to bottom in order: header, address row, floor row, name field,
    // phone field.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {

        // The phone field shows an error only when both conditions hold. For example, a focused
        // phone with error text "" gives false, and a null map entry or null text also gives false
        // through the safe calls.
        val senderPhoneError = focus[sender.id]?.phone == true &&
                (error[sender.id]?.phoneErrorText()?.isNotEmpty() == true)

        // This uses the same rule as the phone check, but with the name focus flag and the
        // sender-name error text.
        val senderNameError = focus[sender.id]?.name == true &&
                (error[sender.id]?.senderNameErrorText()?.isNotEmpty() == true)

        // This Int survives recomposition through remember, and the name field's clear action sets
        // it back to 0.
        val focusState = remember {
            mutableStateOf(0)
        }

        // This is the phone field's counterpart of focusState, and it is set back to 0 when the
        // phone field is cleared.
        val focusPhoneState = remember {
            mutableStateOf(0)
        }

        // The second and third arguments are passed by position as null and an empty string. The
        // whole header is made clickable through the modifier.
        StopHeader(
            value = stringResource(id = R.string.title_pad_sender),
            null,
            "",
            trailingContent = { PickUpExpandMore() },
            leadingContent = { PickUpImgIcon() },
            modifier = Modifier.clickable {
                // A tap anywhere on the header reports SELECTED_POSITION for this sender and
                // carries no typed value.
                onTrailingIconClick.invoke(
                    sender,
                    InputType.SELECTED_POSITION
                )
            },
        )

        // The modifiers apply in order: padding first, so the border is inset 16dp on each side.
        // The 40dp height then applies inside that padding, so the row takes 40 + 12 = 52dp of
        // vertical space.
        Row(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("input_address")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    color = BeColorV3.instance.neutral.extended,
                    shape = RoundedCornerShape(8.dp)
                )
                .height(40.dp)
                .fillMaxWidth()
                .clickableOnce {
                    // The row tap first asks the caller to scroll, with index 0 and true, and only
                    // then reports ADDRESS. The order means the scroll request is always sent
                    // before the address action.
                    onScrollTo.invoke(sender, 0, true)
                    // This is the same ADDRESS action as the pen button below, but that button
                    // does not send the scroll request.
                    onTrailingIconClick.invoke(sender, InputType.ADDRESS)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) gives the address all the width the pen button leaves. Together with
            // maxLines 1 and Ellipsis, this keeps a long address to a single truncated line at the
            // fixed 40dp height.
            Text(
                sender.address,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp),
                color = BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyRegular
            )

            // This is an icon-only ghost button. Its click reports ADDRESS directly, without the
            // scroll call made by the row tap.
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.ICON,
                    type = ButtonType.GHOST,
                    widthType = ButtonWidthType.FIXED,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    iconRes = R.drawable.be_ics_picon_user_interface_pen_2_24
                ),
                onClick = { onTrailingIconClick.invoke(sender, InputType.ADDRESS) }
            )

        }

        // The floor row uses the same bordered 40dp layout as the address row but has no trailing
        // button, so only a tap on the row itself reports FLOOR.
        Row(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("input_address_floor")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    color = BeColorV3.instance.neutral.extended,
                    shape = RoundedCornerShape(8.dp)
                )
                .height(40.dp)
                .fillMaxWidth()
                .clickableOnce {
                    // Tapping reports FLOOR with no value, and any floor editing is left to the
                    // caller.
                    onTrailingIconClick.invoke(
                        sender,
                        InputType.FLOOR
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A null or empty floor falls back to the add-floor prompt string. For example, a
            // floor of null or "" shows the prompt, and "3" shows 3.
            val addressFloor = sender.floor.orEmpty().ifEmpty {
                stringResource(id = R.string.txt_add_floor_stop)
            }

            // The colour uses the same empty check as the text above, so the prompt always uses
            // the placeholder colour and a real floor always uses the primary text colour.
            Text(
                addressFloor,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp),
                color = if (sender.floor.orEmpty().isEmpty())
                    BeColorUsage.textPlaceholder else
                    BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyRegular
            )

        }

        // This Box only adds the test tag and the same 16dp side and 12dp bottom spacing around
        // the name field.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("input_name")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
        ) {

            // The field shows sender.name, or an empty string when it is null, and each edit is
            // forwarded as a NAME change. The caption under the field appears only while
            // senderNameError is true, using the same error text that decided the error state.
            BeInputField(
                uiState = InputFieldUiState(
                    size = InputFieldSize.MEDIUM,
                    state = if (senderNameError) InputFieldState.ERROR else InputFieldState.DEFAULT,
                    focusState = if (senderNameError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.STRING_VALUE,
                    value = sender.name.orEmpty(),
                    placeholder = stringResource(id = R.string.hint_pad_sender_name),
                    isRequired = true,
                    enableClear = true,
                    leftIconRes = R.drawable.be_ics_picon_user_contacts_5_24,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                ),
                onValueChange = {
                    onChange.invoke(sender, InputType.NAME, it)
                },
                onRightIconClick = {
                    onTrailingIconClick.invoke(
                        sender,
                        InputType.NAME
                    )
                },
                onClearClick = {
                    focusState.value = 0
                    onChange.invoke(sender, InputType.NAME, "")
                },
                onFocusChanged = {
                    onFocus.invoke(sender, InputType.NAME, it)
                },
                supportingText = {
                    if (senderNameError) BeFormFieldCaption(
                        uiState = FormFieldCaptionUiState(
                            type = FormFieldCaptionType.ERROR,
                            caption = error[sender.id]?.senderNameErrorText().orEmpty()
                        ),
                    )
                }
            )
        }

        // This wraps the phone field with its own test tag and the same spacing as the name field.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("input_phone")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
        ) {

            // The phone field uses the phone keyboard, and its trailing icon click does nothing.
            // Clearing sends an empty PHONE change through onChange, the same path as typing,
            // after setting focusPhoneState to 0.
            BeInputField(
                uiState = InputFieldUiState(
                    size = InputFieldSize.MEDIUM,
                    state = if (senderPhoneError) InputFieldState.ERROR else InputFieldState.DEFAULT,
                    focusState = if (senderPhoneError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.STRING_VALUE,
                    value = sender.phoneNo.orEmpty(),
                    placeholder = stringResource(id = R.string.txt_pad_phone_number),
                    isRequired = true,
                    enableClear = true,
                    leftIconRes = R.drawable.be_ics_picon_technology_mobile_phone24,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                ),
                onValueChange = {
                    onChange.invoke(sender, InputType.PHONE, it)
                },
                onRightIconClick = {},
                onClearClick = {
                    focusPhoneState.value = 0
                    onChange.invoke(sender, InputType.PHONE, "")
                },
                onFocusChanged = {
                    onFocus.invoke(sender, InputType.PHONE, it)
                },
                supportingText = {
                    if (senderPhoneError) BeFormFieldCaption(
                        uiState = FormFieldCaptionUiState(
                            type = FormFieldCaptionType.ERROR,
                            caption = error[sender.id]?.phoneErrorText().orEmpty()
                        ),
                    )
                }
            )
        }
    }
}

// The chevron of the expanded header: the collapse chevron turned up, tinted like it.
@Composable
private fun PickUpExpandMore() = beImage(
    modifier = Modifier.rotate(180f), drawable = R.drawable.be_ics_chevron_down16, width = 24, height = 24,
    colorFilter = ColorFilter.tint(BeColorV3.instance.textColor.muted)
)

// The sender marker, the same pick-up icon as the collapsed row.
@Composable
private fun PickUpImgIcon() = beImage(drawable = R.drawable.be_ics_illicon_colored_pad_pickup, width = 24, height = 24)
