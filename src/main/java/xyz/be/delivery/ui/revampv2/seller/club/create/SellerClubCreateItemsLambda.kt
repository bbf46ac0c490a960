/*
 * Builds the body of a seller club sign-up form as one block of composable rows inside a lazy
 * list. Each section is a bold label followed by its control: a name text field, a read-only
 * goods-type dropdown and a radio list with its own error caption. All data and error flags come
 * in through the constructor and are only read while rendering. User actions go back out through
 * the callbacks. The name field's focus is reported through onNameFocusChanged, and every other
 * control clears focus and reports false before acting, so the caller's focus state stays in step
 * with the screen.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import androidx.compose.foundation.layout.Box
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.radiobutton.RadioListV2
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterUI
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopInputType
import xyz.be.new_core_ui.common.RequestFocusStrategy
import xyz.be.new_core_ui.common.TextFieldValueType
import xyz.be.new_core_ui.components.form.BeDropdownField
import xyz.be.new_core_ui.components.form.BeFormFieldCaption
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.BeTextField
import xyz.be.new_core_ui.components.form.DropdownFieldSize
import xyz.be.new_core_ui.components.form.DropdownFieldState
import xyz.be.new_core_ui.components.form.DropdownFieldUiState
import xyz.be.new_core_ui.components.form.FormFieldCaptionType
import xyz.be.new_core_ui.components.form.FormFieldCaptionUiState
import xyz.be.new_core_ui.components.form.FormFieldLabelSize
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.components.form.TextFieldFocusState
import xyz.be.new_core_ui.components.form.TextFieldSize
import xyz.be.new_core_ui.components.form.TextFieldState
import xyz.be.new_core_ui.components.form.TextFieldUiState

/**
 * Holds a snapshot of form state plus callbacks; since the fields are fixed at construction, a new
 * instance with fresh values is needed for the rows to show changed data, except nameError, which
 * is a shared MutableState the clear action writes to.
 */
class SellerClubCreateItemsLambda(
    private val items: List<Any>,
    private val showOrderPerDayError: Boolean,
    private val ui: ShopClubRegisterUI,
    private val onNameChanged: (String) -> Unit,
    private val onNameFocusChanged: (Boolean) -> Unit,
    private val nameError: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val goodsTypeError: Boolean,
    private val onGoodsTypeClick: (Any) -> Unit,
) {

    /**
     * Emits the rows in a fixed top-to-bottom order. The LazyItemScope receiver is accepted so the
     * instance can be called from a lazy list item, but no scope member is used.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
            contentAlignment = Alignment.TopStart
        ) {
            BeFormFieldLabel(
                uiState = FormFieldLabelUiState(
                    label = stringResource(R.string.text_recipient_info),
                    size = FormFieldLabelSize.BOLD,
                ),
            )
        }
        // The test tag is attached before padding, so the tagged node covers the padded box around
        // the name field.
        Box(
            modifier = Modifier
                .semantics {
                    // Makes the "input_name" test tag visible as a resource id to UI Automator
                    // style tools, which otherwise cannot see Compose test tags.
                    testTagsAsResourceId = true
                }
                .testTag("input_name")
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                )
        ) {
            // A null name is shown as an empty field. Because focus requesting is disabled, the
            // field gains focus only when the user taps it, and the Next IME action is set for
            // moving on.
            BeTextField(
                uiState = TextFieldUiState(
                    size = TextFieldSize.MEDIUM,
                    state = TextFieldState.DEFAULT,
                    focusState = TextFieldFocusState.DEFAULT,
                    valueType = TextFieldValueType.STRING_VALUE,
                    value = ui.name ?: "",
                    placeholder = stringResource(R.string.hint_shop_club_name),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                    requestFocusStrategy = RequestFocusStrategy.DisableRequestFocus,
                ),
                onValueChange = { onNameChanged(it) },
                onClear = {
                    nameError.value = false
                    onNameChanged("")
                },
                onFocusChanged = { onNameFocusChanged(it) }
            )
        }

        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            )
        ) {
            BeFormFieldLabel(
                uiState = FormFieldLabelUiState(
                    label = stringResource(R.string.text_shop_club_goods_type),
                    size = FormFieldLabelSize.BOLD,
                    type = FormFieldLabelType.REQUIRE,
                ),
            )
        }
        // The dropdown is disabled, so taps are handled both here, through a single-fire clickable
        // on the wrapper, and through the field's own onClick. Both paths do the same thing: they
        // report the goods-type input through onGoodsTypeClick, whose chooser picks the types.
        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp,
            )
                .clickableOnce {
                    // Clearing focus first and then reporting false keeps the caller's name-focus
                    // state from staying true once the keyboard is dismissed.
                    focusManager.clearFocus()
                    onNameFocusChanged(false)
                    onGoodsTypeClick(ShopInputType.GOODS_TYPE)
                }
        ) {
            // The shown value is the names of the selected category options joined with commas.
            // For example, if options A, B and C exist and A and C are selected, it shows "A,C".
            // With none selected it is an empty string, so the placeholder applies. The error
            // state and the caption both follow goodsTypeError.
            BeDropdownField(
                uiState = DropdownFieldUiState(
                    size = DropdownFieldSize.MEDIUM,
                    state = if (goodsTypeError) DropdownFieldState.ERROR else DropdownFieldState.DEFAULT,
                    value = ui.categoryOptions
                        .filter { it.isSelected }
                        .joinToString(",") { it.name },
                    placeholder = stringResource(R.string.hint_pad_goods_type),
                ),
                onClick = {
                    focusManager.clearFocus()
                    onNameFocusChanged(false)
                    onGoodsTypeClick(ShopInputType.GOODS_TYPE)
                },
                supportingText = {
                    if (goodsTypeError) {
                        // Only emitted while goodsTypeError is true, so the caption slot is empty
                        // otherwise.
                        BeFormFieldCaption(
                            uiState = FormFieldCaptionUiState(
                                type = FormFieldCaptionType.ERROR,
                                caption = stringResource(R.string.error_pad_goods_type),
                            ),
                        )
                    }
                }
            )
        }

        Box(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            )
        ) {
            BeFormFieldLabel(
                uiState = FormFieldLabelUiState(
                    label = stringResource(R.string.text_shop_club_order_per_day),
                    size = FormFieldLabelSize.BOLD,
                    type = FormFieldLabelType.REQUIRE,
                ),
            )
        }
        // The column count is capped at two. Five items give 2, one item gives 1 and an empty list
        // gives 0. A selection clears focus and then forwards the chosen item unchanged to
        // onGoodsTypeClick. The remaining positional arguments are passed as they stand.
        RadioListV2(
            list = items,
            onDisplay = { (it as? SellerClubType.OrderPerDays)?.name ?: it.toString() },
            onChecked = { (it as? SellerClubType.OrderPerDays)?.isSelected == true },
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 8.dp,
            ),
            columns = minOf(items.size, 2),
            isEnabled = true,
            onClick = {
                focusManager.clearFocus()
                onGoodsTypeClick(it)
            },
            minWidth = 111,
            tagOf = { it.toString() },
        )
        // The caption sits below the radio list with no top padding and shows only while the
        // caller sets showOrderPerDayError.
        if(showOrderPerDayError) {
            Box(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                )
            ) {
                BeFormFieldCaption(
                    uiState = FormFieldCaptionUiState(
                        type = FormFieldCaptionType.ERROR,
                        caption = stringResource(R.string.error_pad_order_per_day),
                    ),
                )
            }
        }
    }

}
