/*
 * Renders the form for creating or editing a saved stop: an address row or map preview, a floor
 * row, a name field and a phone field, with a confirm button at the bottom. FAVUI collects the
 * receiver, error, focus, submit and suggest-contact flows from EditFAVViewModel and hands the
 * first receiver entry to CreateFAV. CreateFAV draws the fields and reports each edit,
 * trailing-icon tap and focus change back through callbacks keyed by InputType, which FAVUI
 * forwards to the view model. While name suggestions are expanded, FAVUI overlays a list below the
 * fields. Picking a suggestion sends an InputType.SUGGEST change and drops focus.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorField
import xyz.be.delivery.ui.main.revamp.addstopinfo.FocusField
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState
import xyz.be.delivery.ui.main.revamp.addstopinfo.SuggestContactState
import xyz.be.delivery.ui.main.revamp.addstopinfo.phoneErrorText
import xyz.be.delivery.ui.main.revamp.addstopinfo.phoneFavErrorText
import xyz.be.delivery.ui.main.revamp.addstopinfo.senderNameErrorText
import xyz.be.delivery.ui.revampv2.form.create.DeliFormMapBox
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.common.Keyboard
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.common.keyboardAsState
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
import xyz.be.customer.R

/**
 * Stateless field layout for one DeliveryRequest. Every user action goes out through onChange,
 * onTrailingIconClick or onFocus, tagged with the InputType of the field that raised it. Shown
 * values come straight from sender on each recomposition, so a field only changes after the caller
 * updates sender. Error styling appears only when the field is marked focused in focus and its
 * error text in error, both keyed by sender.id, is non-empty.
 */
@Composable
internal fun CreateFAV(
    showMap: Boolean,
    sender: DeliveryRequest,
    error: Map<String, ErrorField>,
    focus: Map<String, FocusField>,
    onChange: (request: DeliveryRequest, type: InputType, value: String) -> Unit,
    onTrailingIconClick: (request: DeliveryRequest, type: InputType) -> Unit,
    onFocus: (request: DeliveryRequest, type: InputType, isFocus: Boolean) -> Unit
) {
    // Both maps are looked up by sender.id, and a missing entry makes the safe call yield null.
    // For example, with no focus entry, focus[sender.id]?.phone is null, so the comparison with
    // true is false and no error shows even if error has phone text. The name flag below uses the
    // same rule with senderNameErrorText.
    val phoneError = focus[sender.id]?.phone == true
            && !error[sender.id]?.phoneErrorText().isNullOrEmpty()
    val nameError = focus[sender.id]?.name == true
            && !error[sender.id]?.senderNameErrorText().isNullOrEmpty()
    val focusState = remember { mutableStateOf(0) }
    // Holds the phone caret position across recompositions. The phone TextFieldValue is rebuilt
    // from sender.phoneNo every time, so without this offset the selection would reset to
    // TextRange(0) after each keystroke. It is updated from every value change and reset to 0 when
    // the field is cleared.
    val phoneSelection = remember { mutableStateOf(0) }

    Column(
        modifier = Modifier
            .background(color = BeColorV3.instance.themeColor.background())
            .fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // With showMap, the address appears as a map preview whose end icon reports an ADDRESS
        // tap. Without it, a bordered text row is shown, where tapping the row or the pen button
        // both report the same ADDRESS tap.
        if (showMap) {
            DeliFormMapBox(
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                    .clip(shape = RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color = BeColorV3.instance.neutral.divider(),
                        shape = RoundedCornerShape(8.dp)
                    ),
                sender.address.orEmpty(),
                sender.latlng(),
                drawableRes = R.drawable.be_ics_illicon_colored_dropoffmap
            ) {
                onTrailingIconClick(sender, InputType.ADDRESS)
            }
        } else {
            Row(
                modifier = Modifier
                    .semantics { }
                    .testTag("input_address")
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                    .border(
                        width = 1.dp,
                        color = BeColorV3.instance.neutral.border(),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .height(40.dp)
                    .fillMaxWidth()
                    .clickableOnce {
                        onTrailingIconClick(sender, InputType.ADDRESS)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        // A non-empty address is shown as typed. An empty one shows a hint chosen
                        // by isSender and gets a red " *" appended, and the colour check below
                        // switches it to placeholder colour.
                        if (sender.address.length > 0) {
                            append(sender.address)
                        } else {
                            val r = if (sender.isSender) R.string.hint_pad_add_pickup_v3
                            else R.string.hint_pad_add_receiver_v3
                            append(stringResource(id = r))

                        }
                        if (sender.address.length == 0) {
                            withStyle(style = SpanStyle(color = BeColor.colorDarkRed)) {
                                append(" *")
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 16.dp),
                    color = if (sender.address.length == 0)
                        BeColorUsage.textPlaceholder else BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BeTypography.body,
                )
                // Icon-only ghost button inside the address row. It raises the same ADDRESS
                // callback as tapping the row itself.
                BeButton(
                    uiState = ButtonUiState(
                        category = ButtonCategory.ICON,
                        type = ButtonType.GHOST,
                        widthType = ButtonWidthType.FIXED,
                        state = ButtonState.DEFAULT,
                        size = ButtonSize.MEDIUM,
                        iconRes = R.drawable.be_ics_picon_user_interface_pen_2_24
                    ),
                    onClick = {
                        onTrailingIconClick(sender, InputType.ADDRESS)
                    }
                )
            }
        }

        // Floor is not edited inline. Tapping the row only reports a FLOOR trailing click, and the
        // caller decides how to edit it.
        Row(
            modifier = Modifier
                .semantics { }
                .testTag("input_address_floor")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    color = BeColorV3.instance.neutral.border(),
                    shape = RoundedCornerShape(8.dp)
                )
                .height(40.dp)
                .fillMaxWidth()
                .clickableOnce {
                    onTrailingIconClick(sender, InputType.FLOOR)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or empty floor both count as length 0 and show the add-floor hint in
            // placeholder colour. Otherwise the floor text is shown in primary colour.
            Text(
                text = (if ((sender.floor?.length ?: 0) == 0) stringResource(id = R.string.txt_add_floor_fav) else sender.floor) ?: "",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp),
                color = if ((sender.floor?.length ?: 0) == 0)
                    BeColorUsage.textPlaceholder else BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.body,
            )
        }

        Box(
            modifier = Modifier
                .semantics { }
                .testTag("input_name")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
        ) {
            // Name field bound as a plain string. Each change is passed to onChange with
            // InputType.NAME, and clearing sends an empty string through the same path.
            // DisableRequestFocus is passed as the focus strategy.
            BeInputField(
                uiState = InputFieldUiState(
                    size = InputFieldSize.MEDIUM,
                    state = if (nameError) InputFieldState.ERROR else InputFieldState.DEFAULT,
                    focusState = if (nameError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.STRING_VALUE,
                    value = sender.name ?: "",
                    placeholder = stringResource(id = R.string.hint_fav_name),
                    enableClear = true,
                    showLeftIcon = true,
                    leftIconRes = R.drawable.be_ics_picon_user_contacts_5_24,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    requestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
                ),
                onValueChange = { text ->
                    onChange(sender, InputType.NAME, text)
                },
                onRightIconClick = {
                    onTrailingIconClick(sender, InputType.NAME)
                },
                onClearClick = {
                    focusState.value = 0
                    onChange(sender, InputType.NAME, "")
                },
                onFocusChanged = {
                    onFocus(sender, InputType.NAME, it)
                },
                supportingText = {
                    if (nameError) {
                        // The caption is a fixed string resource. The text from
                        // senderNameErrorText only decides whether the caption appears.
                        BeFormFieldCaption(
                            uiState = FormFieldCaptionUiState(
                                type = FormFieldCaptionType.ERROR,
                                caption = stringResource(id = R.string.fav_name_error),
                            )
                        )
                    }
                }
            )
        }

        Box(
            modifier = Modifier
                .semantics { }
                .testTag("input_phone")
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
        ) {
            // Phone field bound as a TextFieldValue, so the caret offset from phoneSelection can
            // be put back on each rebuild. Its trailing-icon callback does nothing.
            BeInputField(
                uiState = InputFieldUiState(
                    size = InputFieldSize.MEDIUM,
                    state = if (phoneError) InputFieldState.ERROR else InputFieldState.DEFAULT,
                    focusState = if (phoneError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.TEXT_FIELD_VALUE,
                    textFieldValue = TextFieldValue(
                        text = sender.phoneNo.orEmpty(),
                        selection = TextRange(phoneSelection.value)
                    ),
                    placeholder = stringResource(id = R.string.txt_pad_phone_number),
                    enableClear = true,
                    showLeftIcon = true,
                    leftIconRes = R.drawable.be_ics_picon_technology_mobile_phone24,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                ),
                onClearClick = {
                    phoneSelection.value = 0
                    onChange(sender, InputType.PHONE, "")
                },
                onTextFieldValueChange = {
                    phoneSelection.value = it.selection.start
                    onChange(sender, InputType.PHONE, it.text)
                },
                onRightIconClick = { },
                onFocusChanged = {
                    onFocus(sender, InputType.PHONE, it)
                },
                supportingText = {
                    if (phoneError) {
                        // Shadows the outer flag inside this lambda. The caption text comes from
                        // phoneFavErrorText, while the visibility check above uses phoneErrorText.
                        // A null result gives an empty caption.
                        val phoneError = phoneFavErrorText(error[sender.id])
                        BeFormFieldCaption(
                            uiState = FormFieldCaptionUiState(
                                type = FormFieldCaptionType.ERROR,
                                caption = phoneError,
                            )
                        )
                    }
                }
            )
        }

    }
}

/**
 * Screen-level host that connects EditFAVViewModel state to CreateFAV and the suggestion overlay.
 * The form appears only when the receiver state is Data and the error state is Data. Every other
 * combination shows a skeleton or nothing. isEdit decides whether the address is shown as a map.
 */
@Composable
internal fun FAVUI(
    addStopInfoModel: EditFAVViewModel,
    isEdit: Boolean
) {
    // Each flow is collected with lifecycle awareness, so the screen recomposes whenever any of
    // the five states changes.
    val receiverState by addStopInfoModel.receiverState.collectAsStateWithLifecycle()
    val errorState by addStopInfoModel.errorState.collectAsStateWithLifecycle()
    val focusState by addStopInfoModel.stopStates.collectAsStateWithLifecycle()
    val submitState by addStopInfoModel.submitUiState.collectAsStateWithLifecycle()
    val suggestContactState by addStopInfoModel.suggestContactState.collectAsStateWithLifecycle()
    val state = rememberLazyListState()
    // True while the soft keyboard is reported open. It drives the effect below that drops focus
    // once the keyboard closes.
    val keyboardOpen = keyboardAsState().value == Keyboard.Opened
    val focusManager = LocalFocusManager.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // The overlay's top offset scales with screen width. For a 360dp-wide screen this is 360 ×
    // 0.375 = 135dp, and the overlay below starts at 135 + 171 = 306dp.
    val topPadding = screenWidth.dp * 0.375f

    // Whenever the suggestion state changes, the shared list state scrolls back to the first item,
    // so a new suggestion list never opens partway down.
    LaunchedEffect(key1 = suggestContactState) {
        state.scrollToItem(0)
    }

    // Runs when keyboardOpen changes. When the keyboard closes, focus is cleared so no field stays
    // focused without a keyboard.
    LaunchedEffect(key1 = keyboardOpen) {
        if (!keyboardOpen) {
            focusManager.clearFocus()
        }
    }

    // Holds the error map only when errorState is Data. While it is null, the Data branch below
    // shows the skeleton instead of the form.
    val errorID = (errorState as? AddStopErrorState.Data)?.data

    // Data shows the form once errors are known. Empty shows a skeleton. Any other receiver state
    // renders nothing.
    when (receiverState) {
        is ReceiverState.Data -> {
            if (errorID != null) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Takes all height left above the bottom button column. Because it is a Box,
                    // the suggestion overlay drawn after CreateFAV stacks on top of the form
                    // rather than below it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .weight(1f)
                            .background(color = BeColorV3.instance.themeColor.background())
                    ) {
                        (receiverState as ReceiverState.Data).data.firstOrNull()?.let { sender ->
                            CreateFAV(
                                showMap = isEdit,
                                sender,
                                error = errorID,
                                focus = focusState,
                                onChange = { r, t, v -> addStopInfoModel.onChange(r, t, v) },
                                onTrailingIconClick = addStopInfoModel::onTrailingClick,
                                onFocus = { request, type, isFocus -> addStopInfoModel.onFocus(isFocus) }
                            )
                        } ?: run {
                            ListSkeletonLoading()
                        }
                        // Only name suggestions are listed. For example, an expanded state of type
                        // PHONE yields an empty list, so the overlay stays hidden. The id is kept
                        // so a picked suggestion can be sent back tagged with it.
                        val (id, data, expanded) = when (suggestContactState) {
                            is SuggestContactState.Data -> {
                                val suggestState =
                                    suggestContactState as SuggestContactState.Data
                                Triple(
                                    suggestState.id,
                                    if (suggestState.expanded && suggestState.type == InputType.NAME) suggestState.data else listOf(),
                                    suggestState.expanded
                                )
                            }

                            // Pending means no suggestions: empty id, empty list, collapsed.
                            SuggestContactState.Pending -> {
                                Triple("", listOf(), false)
                            }
                        }
                        // The overlay is drawn only when suggestions are expanded and at least one
                        // name entry exists.
                        if (expanded && data.isNotEmpty()) {
                            // Transparent overlay below the form fields holding the name suggestions
                            Box(
                                modifier = Modifier
                                    .padding(top = topPadding + 171.dp)
                                    .pointerInput(Unit) {
                                        // A press anywhere in the overlay area clears focus and
                                        // reports the field as unfocused. onTap is empty, so taps
                                        // do nothing further here.
                                        detectTapGestures(
                                            onPress = {
                                                focusManager.clearFocus()
                                                addStopInfoModel.onFocus(false)
                                            },
                                            onTap = { }
                                        )
                                    }
                                    .background(color = Color.Transparent)
                                    .fillMaxWidth()
                                    .heightIn(min = 0.dp, max = 120.dp)
                            ) {
                                // Suggestion list, capped by the parent at 120dp tall and scrolled
                                // through the shared state. The outer bottom padding of 16 + 14 =
                                // 30dp leaves space under the bordered surface.
                                LazyColumn(
                                    modifier = Modifier
                                        .padding(
                                            start = 16.dp,
                                            end = 16.dp,
                                            bottom = 16.dp + 14.dp
                                        )
                                        .align(Alignment.TopCenter)
                                        .fillMaxWidth()
                                        .background(color = BeColorV3.instance.themeColor.surface())
                                        .border(
                                            width = 1.dp,
                                            color = BeColorV3.instance.neutral.border(),
                                            shape = RoundedCornerShape(8.dp)
                                        )
                                        .padding(
                                            start = 12.dp,
                                            end = 12.dp,
                                            bottom = 4.dp
                                        ),
                                    state = state
                                ) {
                                    // Every row shows the contact's full name and a second line
                                    // built from its platform and number.
                                    items(data) { item ->
                                        Box(modifier = Modifier.fillMaxWidth()) {
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clickableOnce {
                                                        focusManager.clearFocus()
                                                        // The change is tagged with a DeliveryRequest built
                                                        // from the suggestion state's id alone, with
                                                        // InputType.SUGGEST and the chosen full name. Focus
                                                        // is cleared just before, so the keyboard effect and
                                                        // the overlay both settle.
                                                        addStopInfoModel.onSelectedOptionText(
                                                            id,
                                                            InputType.NAME,
                                                            item
                                                        )
                                                        // Reporting unfocus after the change lets the view
                                                        // model close the suggestions once the name is
                                                        // filled.
                                                        addStopInfoModel.onFocus(false)
                                                    }
                                                    .padding(start = 4.dp, end = 4.dp, top = 12.dp)
                                            ) {
                                                Column {
                                                    Text(
                                                        modifier = Modifier
                                                            .fillMaxWidth(),
                                                        text = item.first,
                                                        style = BeTypography.body,
                                                        color = BeColorUsage.textPrimary,
                                                        overflow = TextOverflow.Ellipsis,
                                                        maxLines = 1
                                                    )
                                                    Text(
                                                        modifier = Modifier
                                                            .fillMaxWidth()
                                                            .padding(top = 4.dp, bottom = 12.dp),
                                                        text = item.second,
                                                        style = BeTypography.body,
                                                        color = BeColorUsage.textSecondary,
                                                        overflow = TextOverflow.Ellipsis,
                                                        maxLines = 1
                                                    )
                                                }
                                            }
                                            // Draws a divider above every row except the first
                                            // one, checked by equality against data.first().
                                            if (item != data.first()) {
                                                Spacer(
                                                    modifier = Modifier
                                                        .align(Alignment.TopStart)
                                                        .padding(top = (12 - 1).dp)
                                                        .fillMaxWidth()
                                                        .height(1.dp)
                                                        .background(color = BeColorV3.instance.neutral.divider())
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Fixed bottom bar under the weighted form area, with a divider and the
                    // confirm button.
                    Column(
                        modifier = Modifier
                            .background(color = BeColorV3.instance.themeColor.background())
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .wrapContentHeight()
                            .fillMaxWidth(),
                    ) {
                        Spacer(
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                                .height(1.dp)
                                .fillMaxWidth(1f)
                                .background(color = BeColorV3.instance.neutral.divider())
                        )
                        // Shows a loading state while submitState is Waiting. The click always
                        // calls submit, whatever the current state.
                        BeButton(
                            uiState = ButtonUiState(
                                type = ButtonType.PRIMARY,
                                widthType = ButtonWidthType.FULL,
                                state = if (submitState == SubmitState.Waiting) ButtonState.LOADING else ButtonState.DEFAULT,
                                size = ButtonSize.MEDIUM,
                                label = stringResource(id = R.string.confirm)
                            ),
                            onClick = {
                                addStopInfoModel.submit()
                            }
                        )
                    }
                }
            } else {
                // Receiver data has arrived but the error map has not yet, so a skeleton is shown.
                ListSkeletonLoading()
            }
        }

        // An empty receiver state shows the skeleton rather than an empty form.
        ReceiverState.Empty -> {
            ListSkeletonLoading()
        }

        else -> {}
    }
}
