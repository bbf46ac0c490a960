/*
 * Renders one stop of the delivery form as a lazy-list item. It draws a divider, then for
 * non-sender stops a summary cell with the sender's name and schedule, then the stop header. Next
 * comes a loading skeleton, a map preview or a tappable address row, chosen from the coordinates
 * and the loading flag, followed by floor, name, phone and note inputs. All data arrives through
 * the constructor, and every interaction is sent upward through the callbacks together with the
 * DeliveryRequest this item shows. The caller then owns the form state and recomposes with a new
 * request; the item only writes to the two MutableState holders, when an input's icon is tapped.
 */
package xyz.be.delivery.ui.revampv2.form.create

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.maps.isNullOrZero
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.StopHeader
import xyz.be.model.DeliveryRequest
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeInputField
import xyz.be.new_core_ui.components.form.BeTextArea
import xyz.be.new_core_ui.components.form.InputFieldFocusState
import xyz.be.new_core_ui.components.form.InputFieldSize
import xyz.be.new_core_ui.components.form.InputFieldState
import xyz.be.new_core_ui.components.form.InputFieldUiState
import xyz.be.new_core_ui.components.form.TextAreaFocusState
import xyz.be.new_core_ui.components.form.TextAreaState
import xyz.be.new_core_ui.components.form.TextAreaUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The constructor captures plain vals, so fresh data needs a new instance. hasError drives only
 * the name field and phoneHasError only the phone field. errorMessages is read by the keys "name"
 * and "phone". loading matters only while the request has no coordinates. nameState and phoneState
 * are written only by the clear-icon handlers; the shown field values come from the request
 * itself.
 */
internal class CreateDeliFormItemContent(
    private val request: DeliveryRequest,
    private val senderInfo: DeliFormSenderInfoState,
    private val loading: Boolean,
    private val onAction: (DeliFormAction, DeliveryRequest) -> Unit,
    private val hasError: Boolean,
    private val onNameChange: (TextFieldValue, String, DeliveryRequest) -> Unit,
    private val nameState: MutableState<TextFieldValue>,
    private val onNameFocus: (FocusState, String, DeliveryRequest) -> Unit,
    private val errorMessages: Map<String?, String>,
    private val phoneHasError: Boolean,
    private val phoneState: MutableState<TextFieldValue>,
    private val onPhoneChange: (TextFieldValue, String, DeliveryRequest) -> Unit,
) {
    /**
     * As an operator, an instance is called like a function from inside a lazy list item.
     * with(itemScope) makes the LazyItemScope the receiver for the whole body.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ): Unit = with(itemScope) {
        // The top divider is 8dp thick for the sender stop and 1dp for any other stop. For
        // example, a receiver stop that follows the sender is separated from it only by a thin
        // line.
        Spacer(
            modifier = Modifier
                .background(color = BeColorV3.instance.neutral.neutral25)
                .height(if (request.isSender) 8.dp else 1.dp)
                .fillMaxWidth(),
        )
        // The sender summary is shown only above non-sender stops. The sender stop shows its own
        // editable fields below instead.
        if (!request.isSender) {
            // Binding senderInfo to a local val lets the compiler smart-cast it to Data inside the
            // Cell lambdas below.
            when (val senderInfoState = senderInfo) {
                is DeliFormSenderInfoState.Data -> {
                    // The header, subtitle and end slots each branch on the same
                    // senderInfoState.data. The three slots therefore always agree on whether the
                    // sender data is loading, loaded or empty.
                    Cell(
                        modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 12.dp),
                        titleContent = {
                            when (val info = senderInfoState.data) {
                                // While loading, a blank text in the placeholder colour keeps the
                                // header line's height, so the cell does not jump when the name
                                // arrives.
                                DeliFormSenderData.Loading -> {
                                    Text(
                                        text = "     ",
                                        style = BeTypography.body,
                                        color = BeColorUsage.placeholderColor,
                                    )
                                }

                                is DeliFormSenderData.Loaded -> {
                                    // Once loaded, the header shows the sender's name in the
                                    // normal text colour.
                                    Text(
                                        text = info.senderName,
                                        style = BeTypography.body,
                                        color = BeColorUsage.textColor,
                                    )
                                }

                                // When the sender data is empty, the header slot draws nothing.
                                DeliFormSenderData.Empty -> {}
                            }
                        },
                        subtitleContent = {
                            when (val info = senderInfoState.data) {
                                // The loading subtitle is also blank. It is wider than the header
                                // placeholder, roughly matching a schedule line.
                                DeliFormSenderData.Loading -> {
                                    Text(
                                        text = "           ",
                                        style = BeTypography.body,
                                        color = BeColorUsage.placeholderColor,
                                    )
                                }

                                is DeliFormSenderData.Loaded -> {
                                    // A scheduled delivery shows "<despatchLocalTime> •
                                    // <despatchDate>" joined by a bullet. Any other delivery shows
                                    // the ASAP string.
                                    val schedule =
                                        if (info.isScheduleDelivery) {
                                            "${info.despatchLocalTime} • ${info.despatchDate}"
                                        } else {
                                            // This branch is reached when isScheduleDelivery is
                                            // false, so no time or date is read.
                                            stringResource(R.string.txt_asap)
                                        }
                                    Text(
                                        text = schedule,
                                        style = BeTypography.body,
                                        color = BeColorUsage.placeholderColor,
                                    )
                                }

                                DeliFormSenderData.Empty -> {}
                            }
                        },
                        trailingContent = {
                            if (senderInfoState.data is DeliFormSenderData.Loaded) {
                                // The edit pen appears only once the sender data is loaded. Its
                                // null contentDescription keeps it out of accessibility
                                // announcements.
                                Icon(
                                    painter = painterResource(R.drawable.be_ics_picon_user_interface_pen_2_24),
                                    contentDescription = null,
                                )
                            }
                        },
                    )
                    // A 12dp surface-coloured gap separates the sender summary from this stop's
                    // header. It is drawn only in the Data case.
                    Spacer(
                        modifier = Modifier
                            .background(color = BeColorV3.instance.neutral.neutral25)
                            .height(12.dp)
                            .fillMaxWidth(),
                    )
                }

                // The None state adds neither the summary cell nor the 12dp gap, so the stop
                // header follows the top divider directly.
                DeliFormSenderInfoState.None -> {}
            }
        }
        // The title resource depends on the stop's role. stopAddress is left empty because the
        // address is drawn through the stopAddressContent slot. Tapping anywhere on the header
        // reports AddAddress for this request.
        StopHeader(
            stopHeaderTitle = stringResource(if (request.isSender) R.string.title_pad_sender else R.string.title_pad_receiver),
            isCompleted = null,
            stopAddress = "",
            addressSubtitleContent = {},
            stopAddressContent = {
                Text(
                    text = request.address,
                    style = BeTypography.body,
                    color = BeColorUsage.textColor,
                    modifier =
                        Modifier
                            .padding(
                                horizontal = 10.dp,
                                vertical = 8.dp,
                            ),
                )
            },
            modifier =
                Modifier.clickable(
                    onClick = {
                        onAction(DeliFormAction.AddAddress, request)
                    },
                ),
        )
        // Without coordinates: a skeleton while loading, otherwise the address input
        val isLatLngEmpty = request.latlng().isNullOrZero()
        // A skeleton needs both missing coordinates and loading; loading alone does nothing once
        // coordinates exist. A request with coordinates always takes the map branch, whatever the
        // loading flag is.
        if (isLatLngEmpty && loading) {
            // Three skeleton rows stand in for the address content while it is loading.
            ListSkeletonLoading(
                modifier = itemScope.run { Modifier.fillParentMaxWidth().wrapContentHeight() },
                count = 3,
            )
        } else if (!isLatLngEmpty) {
            // With coordinates present, a map preview replaces the address input. Tapping it
            // reports OnMapClicked rather than OnNavigateAddress.
            DeliFormMapBox(
                modifier =
                    Modifier
                        .padding(
                            16.dp,
                            0.dp,
                            16.dp,
                            12.dp,
                        )
                        .clip(
                            RoundedCornerShape(8.dp),
                        )
                        .border(
                            width = 1.dp,
                            color = BeColorV3.instance.neutral.neutral25,
                            shape = RoundedCornerShape(
                                8.dp,
                            ),
                        ),
                text = request.address,
                latLng = request.latlng(),
                drawableRes =
                    if (request.isSender) {
                        // The sender stop uses the pickup map illustration.
                        R.drawable.be_ics_illicon_colored_pad_pickupmap
                    } else {
                        // Every non-sender stop uses the drop-off map illustration.
                        R.drawable.be_ics_illicon_colored_dropoffmap
                    },
                onClick = {
                    onAction(DeliFormAction.OnMapClicked, request)
                },
            )
        } else {
            // This branch covers missing coordinates while not loading. The row is a read-only,
            // tappable field rather than a text input. The semantics and testTag give UI tests a
            // fixed handle.
            Row(
                modifier =
                    Modifier
                        .semantics { AddressFieldTestTags(this) }
                        .testTag(tag = "input_address")
                        .padding(
                            16.dp,
                            0.dp,
                            16.dp,
                            12.dp,
                        )
                        .border(
                            width = 1.dp,
                            color = BeColorV3.instance.neutral.neutral100,
                            shape = RoundedCornerShape(8.dp),
                        )
                        .height(40.dp)
                        .fillMaxWidth()
                        .clickableOnce {
                            // Both this row tap and the pen button below report OnNavigateAddress.
                            // Either touch target therefore opens the same address flow.
                            onAction(DeliFormAction.OnNavigateAddress, request)
                        },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The text is built as an annotated string so that a differently coloured required
                // marker can follow the hint.
                Text(
                    text =
                        buildAnnotatedString {
                            // An empty address shows a role-specific hint, either for adding a
                            // pickup or for adding a receiver.
                            if (request.address.isEmpty()) {
                                append(
                                    stringResource(
                                        if (request.isSender) R.string.hint_pad_add_pickup_v3 else R.string.hint_pad_add_receiver_v3,
                                    ),
                                )
                            } else {
                                // A filled address is shown as is, on one line with an ellipsis,
                                // so a long address is cut at the row's end.
                                append(request.address)
                            }
                            // The asterisk is appended only when the address is empty. It sits
                            // right after the hint, as in "<hint> *".
                            if (request.address.isEmpty()) {
                                // The span's dark red overrides the Text's base placeholder colour
                                // for the asterisk alone.
                                withStyle(SpanStyle(color = BeColor.colorDarkRed)) {
                                    append(" *")
                                }
                            }
                        },
                    style = BeTypography.body,
                    color =
                        if (request.address.isEmpty()) {
                            // An empty address uses the placeholder colour, so the hint looks
                            // unfilled.
                            BeColorUsage.placeholderColor
                        } else {
                            // A filled address uses the normal text colour.
                            BeColorUsage.textColor
                        },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                            ),
                )
                // This fixed-width ghost icon button sits after the weighted text, so the text
                // takes all remaining width and the pen stays at the row's end.
                BeButton(
                    uiState =
                        ButtonUiState(
                            category = ButtonCategory.ICON,
                            type = ButtonType.GHOST,
                            widthType = ButtonWidthType.FIXED,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            iconRes = R.drawable.be_ics_picon_user_interface_pen_2_24,
                        ),
                    onClick = {
                        onAction(DeliFormAction.OnNavigateAddress, request)
                    },
                )
            }
        }
        // The floor row is shown for every stop, regardless of coordinates or loading. A tap
        // reports OnFloorClick and the caller collects the value.
        Row(
            modifier =
                Modifier
                    .semantics { FloorFieldTestTags(this) }
                    .testTag(tag = "input_address_floor")
                    .padding(
                        16.dp,
                        0.dp,
                        16.dp,
                        12.dp,
                    )
                    .border(
                        width = 1.dp,
                        color = BeColorV3.instance.neutral.neutral100,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .height(40.dp)
                    .fillMaxWidth()
                    .clickableOnce {
                        onAction(DeliFormAction.OnFloorClick, request)
                    },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // orEmpty turns a null floor into "", so ifEmpty covers both null and empty. In either
            // case the add-floor hint is shown.
            Text(
                text = request.floor
                    .orEmpty()
                    .ifEmpty { stringResource(R.string.txt_add_floor_stop) },
                style = BeTypography.body,
                color =
                    if (request.floor.isNullOrEmpty()) {
                        // This check uses isNullOrEmpty, matching the text fallback above.
                        // Whenever the hint is shown, it is therefore in the placeholder colour.
                        BeColorUsage.placeholderColor
                    } else {
                        BeColorUsage.textColor
                    },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                        ),
            )
        }
        // The name field's wrapper carries the semantics and test tag and the shared 16/12dp
        // padding.
        Box(
            modifier =
                Modifier
                    .semantics { NameFieldTestTags(this) }
                    .testTag(tag = "input_name")
                    .padding(
                        16.dp,
                        0.dp,
                        16.dp,
                        12.dp,
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // ERROR is chosen for both state and focusState only when hasError is true; otherwise
            // both are DEFAULT. The shown value comes from request.getName(), so typed text
            // appears only after the caller updates the request. DisableRequestFocus is passed, so
            // this field does not take focus on its own.
            BeInputField(
                uiState =
                    InputFieldUiState(
                        size = InputFieldSize.MEDIUM,
                        state = InputFieldState.ERROR.takeIf { hasError } ?: InputFieldState.DEFAULT,
                        focusState =
                            InputFieldFocusState.ERROR.takeIf { hasError }
                                ?: InputFieldFocusState.DEFAULT,
                        valueType = TextFieldValueType.STRING_VALUE,
                        value = request.name ?: "",
                        placeholder =
                            stringResource(
                                if (request.isSender) {
                                    // The sender stop labels the field with the sender-name hint.
                                    R.string.hint_pad_sender_name
                                } else {
                                    // Every other stop labels the field with the recipient-name
                                    // hint.
                                    R.string.hint_pad_recipient_name
                                },
                            ),
                        enableClear = true,
                        leftIconRes = R.drawable.be_ics_picon_user_contacts_5_24,
                        showLeftIcon = true,
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next,
                            ),
                        requestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
                    ),
                onValueChange = {
                    onNameChange(TextFieldValue(it), request.id, request)
                },
                onFocusChanged = {
                    onAction(DeliFormAction.OnNameFocusChanged, request)
                },
                onClearClick = {
                    nameState.value = nameState.value.copy(text = "")
                    onNameChange(nameState.value, request.id, request)
                },
                supportingText = {
                    val nameError = errorMessages["name"]
                    if (hasError && !nameError.isNullOrEmpty()) {
                        // The error line appears only when hasError is true and the "name" message
                        // is non-empty. A flagged error with no message still falls back to the
                        // spacer.
                        Text(
                            text = nameError,
                            style = BeTypography.body,
                            color = BeColor.colorDarkRed,
                        )
                    } else {
                        // The 16dp spacer reserves the error line's room, so the fields below do
                        // not shift when an error appears or clears.
                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )
                    }
                },
            )
        }
        Box(
            modifier =
                Modifier
                    .semantics { PhoneFieldTestTags(this) }
                    .testTag(tag = "input_phone")
                    .padding(
                        16.dp,
                        0.dp,
                        16.dp,
                        12.dp,
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The phone field mirrors the name field but uses phoneHasError and a phone keyboard.
            // No requestFocusStrategy is passed, so the component's default applies. Its edits and
            // clears go through onPhoneChange with the same request.id and request arguments, and
            // its focus changes are ignored.
            BeInputField(
                uiState =
                    InputFieldUiState(
                        size = InputFieldSize.MEDIUM,
                        state =
                            InputFieldState.ERROR.takeIf {
                                phoneHasError
                            } ?: InputFieldState.DEFAULT,
                        focusState =
                            InputFieldFocusState.ERROR.takeIf {
                                phoneHasError
                            } ?: InputFieldFocusState.DEFAULT,
                        valueType = TextFieldValueType.STRING_VALUE,
                        value = request.phoneNo ?: "",
                        placeholder =
                            stringResource(
                                R.string.txt_pad_phone_number,
                            ),
                        enableClear = true,
                        leftIconRes =
                            R.drawable.be_ics_picon_technology_mobile_phone24,
                        showLeftIcon = true,
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Phone,
                                imeAction = ImeAction.Next,
                            ),
                    ),
                onValueChange = {
                    onPhoneChange(
                        TextFieldValue(it),
                        request.id,
                        request,
                    )
                },
                onFocusChanged = {},
                onClearClick = {
                    phoneState.value =
                        phoneState.value.copy(
                            text = "",
                        )
                    onPhoneChange(
                        phoneState.value,
                        request.id,
                        request,
                    )
                },
                supportingText = {
                    val phoneNumberError = errorMessages["phone"]
                    if (phoneHasError && !phoneNumberError.isNullOrEmpty()) {
                        // The phone error line shows only with phoneHasError and a non-empty
                        // "phone" message; otherwise the same 16dp spacer holds the space.
                        Text(
                            text = phoneNumberError,
                            style = BeTypography.body,
                            color =
                                BeColor.colorDarkRed,
                        )
                    } else {
                        Spacer(
                            modifier = Modifier.height(16.dp),
                        )
                    }
                },
            )
        }
        // This is the last element of the item, so its bottom padding is 16dp rather than the 12dp
        // used by the fields above.
        Box(
            modifier =
                Modifier
                    .semantics { AfterPhoneFieldTestTags(this) }
                    .testTag(tag = "input_content_msg")
                    .padding(
                        16.dp,
                        0.dp,
                        16.dp,
                        16.dp,
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The notes area is always in the DEFAULT state and never shows an error. Each change
            // is wrapped as OnNotesChanged carrying the new value and sent with the request.
            // ImeAction.Done is paired with an empty onAny handler, so the keyboard action adds no
            // behaviour of its own.
            BeTextArea(
                uiState =
                    TextAreaUiState(
                        state = TextAreaState.DEFAULT,
                        focusState = TextAreaFocusState.DEFAULT,
                        value = request.notes ?: "",
                        placeholder =
                            if (request.isSender) {
                                // The sender stop labels the notes area with the add-note-for-stop
                                // text.
                                stringResource(
                                    R.string.txt_add_note_stop,
                                )
                            } else {
                                // Every other stop uses the note-for-sender label.
                                stringResource(
                                    R.string.add_note_for_sender,
                                )
                            },
                        isReadOnly = false,
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done,
                            ),
                        keyboardActions = KeyboardActions(onAny = {}),
                    ),
                onFocusChanged = {},
                onValueChange = {
                    onAction(
                        DeliFormAction.OnNotesChanged(it),
                        request,
                    )
                },
            )
        }
    }
}
