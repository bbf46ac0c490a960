/*
 * One drop-off stop of the add-stop form, the drop-off counterpart of PickUpItem: while the stop
 * is selected it shows the recipient header, address, floor, name and phone fields and the goods and
 * special-service block (MoreInfoItem); otherwise the collapsed summary, or the missing-info prompt
 * while the name or phone is empty. Every action goes back out through the callbacks.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.SubmitKey
import xyz.be.new_core_ui.common.TextFieldValueType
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

// The names the drop-off item uses for a stop's id, its saved contacts (name to phone), and its
// error and focus (warning shown once focused) entries.
internal typealias DeliveryRequestId = CartLocationId
/**
 * Each saved contact is a pair of name and phone, in that order.
 */
internal typealias SecretUserResponse = Pair<String, String>
/**
 * DropOffItem looks up the error and focus maps by request.id, so a stop with no entry gets null
 * and shows no error.
 */
internal typealias ValidationErrorState = ErrorField
internal typealias ValidationWarningState = FocusField

/** The model's launcher for a goods-type tap on one stop. */
internal fun AddStopInfoModel.updateGoodTypeItemSelected(
    item: GoodTypeItem,
    submitKey: SubmitKey,
    request: DeliveryRequest
) =
    viewModelScope.launch { runUpdateGoodTypeItemSelected(item, submitKey, request) }

/** One drop-off stop: its form while selected, else its collapsed summary or missing-info prompt. */
@Composable
internal fun DropOffItem(
    position: Int,
    kycStatus: KycUIStatus,
    request: DeliveryRequest,
    contacts: List<SecretUserResponse>,
    errorState: Map<DeliveryRequestId, ValidationErrorState>,
    warningState: Map<DeliveryRequestId, ValidationWarningState>,
    onValueChanged: (DeliveryRequest, InputType, String) -> Unit,
    delete: (GoodTypeItem, SubmitKey, DeliveryRequest) -> Unit,
    onTrailingClick: (DeliveryRequest, InputType) -> Unit,
    onInfoSelected: (DeliveryRequest, InputType, Boolean) -> Unit,
    isBelongingToPreviousStop: Boolean,
    showAddNewFavorite: (DeliveryRequest, String, Boolean) -> Unit,
    singleReceiver: Boolean,
    index: Int,
    suggestState: SuggestContactState,
    specialServices: ListSpecialServiceStatus,
    uiConfig: UIConfigState,
    onSpecialService: (SpecialServiceUIStatus) -> Unit,
    onSpecialServiceFlag: (SpecialServiceUIStatus, Boolean) -> Unit,
    onFlagChanged: (DeliveryRequest, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSelected: (Boolean) -> Unit,
    onAction: () -> Unit,
) {
    // Both the collapsed and the expanded form sit in one white column, so the stop's background
    // is the same in either state.
    Column(modifier = Modifier.background(color = BeColor.colorWhite)) {
        // The full form is drawn only when isBelongingToPreviousStop is true. When it is false,
        // only the short summary or the prompt is drawn.
        if (!isBelongingToPreviousStop) {
            // Collapsed: a tap selects the stop.
            val onClick = {
                onSelected(true)
                onTrailingClick(request, InputType.SELECTED_POSITION)
            }
            // A null or empty value in either field counts as missing. For example, name "An" with
            // phone "" shows the prompt, not the summary.
            if (request.name.isNullOrEmpty() || request.phoneNo.isNullOrEmpty()) {
                // The recipient-name hint is passed as the name shown in the prompt. This tells
                // the user which field is still missing.
                PickUpCollapseMissingInfo(
                    name = stringResource(R.string.hint_pad_recipient_name),
                    dropOff = request,
                    hideIndex = singleReceiver,
                    index = index,
                    onClick = onClick
                )
            } else {
                // Here the tap is attached through the modifier, not an onClick parameter. Its
                // effect is the same lambda the prompt gets.
                PickUpCollapse(
                    dropOff = request,
                    modifier = Modifier.clickable(onClick = onClick),
                    hideIndex = singleReceiver,
                    index = index
                )
            }
        } else {
        // When there is only one receiver the stop number is hidden (null). Otherwise it is
        // one-based, so index 0 shows as 1.
        StopHeader(
            value = stringResource(R.string.title_pad_receiver),
            stopItemsCount = if (singleReceiver) null else index + 1,
            label = "",
            modifier = Modifier.clickable {
                // Tapping the header reports false to onSelected, the opposite of the collapsed
                // tap. It still reports SELECTED_POSITION, so the parent learns which stop was
                // touched.
                onSelected(false)
                // This is the same SELECTED_POSITION report as the collapsed tap. It lets the
                // parent act on this stop whichever way its selection goes.
                onTrailingClick(request, InputType.SELECTED_POSITION)
            },
        )
        // The address is kept to one line and cut with an ellipsis. Tapping it reports ADDRESS
        // through onTrailingClick with this stop's request.
        Text(
            request.address,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .clickableOnce { onTrailingClick(request, InputType.ADDRESS) },
            color = BeColorUsage.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = BeTypography.bodyRegular
        )
        // The floor row, as the sender's (PickUpExpanded): its tap reports FLOOR, which opens the floor's editor.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .border(width = 1.dp, color = BeColorV3.instance.neutral.extended, shape = RoundedCornerShape(8.dp))
                .height(40.dp)
                .fillMaxWidth()
                .clickableOnce { onTrailingClick(request, InputType.FLOOR) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // orEmpty then ifEmpty treats a null floor and an empty floor alike, showing the
            // add-floor hint. The colour test uses the same null-or-empty rule, so the hint always
            // gets the placeholder colour.
            Text(
                request.floor.orEmpty().ifEmpty { stringResource(R.string.txt_add_floor_stop) },
                modifier = Modifier.weight(1f).padding(start = 16.dp, end = 16.dp),
                color = if (request.floor.isNullOrEmpty()) BeColorUsage.textPlaceholder else BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.bodyRegular
            )
        }
        // An error shows once the field has been focused, as for the sender.
        val nameErrorText = errorState[request.id].recipientNameErrorText()
        // Both conditions must hold: the stop's focus entry marks the name, and the error text is
        // non-empty. A missing focus entry gives null, which is not true, so no error shows.
        val nameError = warningState[request.id]?.name == true && nameErrorText.isNotEmpty()
        // This follows the same rule for the phone, but the error text is looked up inline and not
        // kept.
        val phoneError = warningState[request.id]?.phone == true && errorState[request.id].phoneErrorText().isNotEmpty()
        // The two required fields are built by one loop over (type, value, isError) triples. The
        // name field comes first, then the phone. A null name or phone is shown as an empty
        // string.
        listOf(
            Triple(InputType.NAME, request.name.orEmpty(), nameError),
            Triple(InputType.PHONE, request.phoneNo.orEmpty(), phoneError),
        ).forEach { (type, value, isError) ->
            Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp)) {
                // An error switches both the field state and the focus state to ERROR. Typing and
                // clearing both go to onValueChanged, and clearing sends "". The right icon
                // reports the field type to onTrailingClick. Focus changes go to onInfoSelected
                // with the new focus flag. The caption under the field is drawn only while
                // isError.
                BeInputField(
                    uiState = InputFieldUiState(
                        size = InputFieldSize.MEDIUM,
                        state = if (isError) InputFieldState.ERROR else InputFieldState.DEFAULT,
                        focusState = if (isError) InputFieldFocusState.ERROR else InputFieldFocusState.DEFAULT,
                        valueType = TextFieldValueType.STRING_VALUE,
                        value = value,
                        placeholder = stringResource(
                            if (type == InputType.NAME) {
                                // The name field uses the same recipient-name hint that the
                                // collapsed prompt shows.
                                R.string.hint_pad_recipient_name
                            } else {
                                // The phone field's placeholder; its keyboard below is the phone
                                // keypad instead of text.
                                R.string.txt_pad_phone_number
                            }
                        ),
                        isRequired = true,
                        enableClear = true,
                        leftIconRes = if (type == InputType.NAME) {
                            // The contacts icon goes on the name field. Its tap reaches
                            // onTrailingClick as InputType.NAME.
                            R.drawable.be_ics_picon_user_contacts_5_24
                        } else {
                            // The phone icon goes on the phone field. Its tap reaches
                            // onTrailingClick as InputType.PHONE.
                            R.drawable.be_ics_picon_technology_mobile_phone24
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (type == InputType.NAME) KeyboardType.Text else KeyboardType.Phone,
                            imeAction = ImeAction.Next
                        ),
                    ),
                    onValueChange = { onValueChanged(request, type, it) },
                    onRightIconClick = { onTrailingClick(request, type) },
                    onClearClick = { onValueChanged(request, type, "") },
                    onFocusChanged = { onInfoSelected(request, type, it) },
                    supportingText = {
                        if (isError) BeFormFieldCaption(
                            uiState = FormFieldCaptionUiState(
                                type = FormFieldCaptionType.ERROR,
                                caption = if (type == InputType.NAME) {
                                    // The error text is looked up again here, not taken from
                                    // nameErrorText. It gives the same text for the same
                                    // errorState.
                                    errorState[request.id].recipientNameErrorText()
                                } else {
                                    // The phone caption uses the same lookup as the check that
                                    // sets phoneError, so the caption and the error state agree.
                                    errorState[request.id].phoneErrorText()
                                }
                            ),
                        )
                    }
                )
            }
        }
        // Goods types come from commodityClassification, with an empty list when it is null. A
        // goods checkbox change is passed to delete together with this stop's request. The whole
        // warningState map is handed on, not just this stop's entry. Round trip is hidden only
        // when isRoundTrip is exactly true. The KYC tap and the other-goods edit both go to
        // onAction.
        MoreInfoItem(
            index = index,
            kycUIStatus = kycStatus,
            dropOff = request,
            goodsTypes = request.commodityClassification.orEmpty(),
            onCheckedChange = { item, key -> delete(item, key, request) },
            focusField = warningState,
            onTrailingIconClick = { onTrailingClick(request, it) },
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            hideRoundTrip = request.isRoundTrip == true,
            giftConfigStatus = specialServices,
            uiConfigState = uiConfig,
            onIn4 = onSpecialService,
            onAdd4 = onSpecialServiceFlag,
            onKycClick = onAction,
            onLink = {},
            onGoodsTypeOtherEdit = onAction,
        )
        }
    }
}
