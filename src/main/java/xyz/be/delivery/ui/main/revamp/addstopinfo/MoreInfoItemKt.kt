/*
 * Renders the goods-information section for one drop-off stop. It shows weight and category
 * checkbox lists with inline error text, a required description box when the high-value category
 * is chosen, the special-service block, a note row and a delete-recipient button. All state comes
 * in through parameters: the composable works out what to show from the goods types, the stop and
 * the focus map, and reports every tap back through callbacks. The caller therefore owns
 * selection, notes and focus flags, and must recompose with updated values for any change to
 * appear. Weight and category selections share one onCheckedChange callback, told apart by the
 * SubmitKey sent with each item.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.caption.Caption
import xyz.be.core.ui.core.ui.checkbox.checkBoxListV2
import xyz.be.delivery.ui.main.revamp.giftcard.model.SpecialServiceUIStatus
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.giftcard.model.ListSpecialServiceStatus
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.GoodTypeItem
import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.form.BeFormFieldLabel
import xyz.be.new_core_ui.components.form.FormFieldLabelType
import xyz.be.new_core_ui.components.form.FormFieldLabelUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Stateless composable. index only feeds the test tags so each stop's views get distinct resource
 * ids; for example, index 2 gives "text_title_weight_2" and "text_note_2". onTrailingIconClick is
 * shared by the info icon, the note row and the delete button, each passing a different InputType.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalAnimationApi::class)
@Composable
fun MoreInfoItem(
    index: Int,
    kycUIStatus: KycUIStatus,
    dropOff: DeliveryRequest,
    goodsTypes: List<GoodsType>,
    onCheckedChange: (GoodTypeItem, SubmitKey) -> Unit,
    focusField: Map<String, FocusField>,
    onTrailingIconClick: (InputType) -> Unit,
    modifier: Modifier,
    hideRoundTrip: Boolean,
    giftConfigStatus: ListSpecialServiceStatus,
    uiConfigState: UIConfigState,
    onIn4: (model: SpecialServiceUIStatus) -> Unit,
    onAdd4: (model: SpecialServiceUIStatus, isSelect: Boolean) -> Unit,
    onKycClick: () -> Unit,
    onLink: (String) -> Unit,
    onGoodsTypeOtherEdit: () -> Unit
) {
    // Takes the first goods type whose submit_key matches the weight key. If none matches, or its
    // values are null, the list is empty and the weight checkbox list shows no items.
    val goodsTypeWeight = goodsTypes.firstOrNull { it.submit_key == SubmitKey.WEIGHT.key }?.values.orEmpty()
    val goodsCategory = goodsTypes.firstOrNull { it.submit_key == SubmitKey.CATEGORY.key }?.values.orEmpty()

    // The error needs two things: no selection, and a focus entry for this stop whose weight is
    // true. A missing entry for dropOff.id yields null, which is not equal to true, so errors stay
    // hidden until the caller records that flag.
    val isWeightErrorDisplay = goodsTypeWeight.none { it.selected } && focusField[dropOff.id]?.weight == true
    // Reads the same weight flag from the stop's focus entry as the weight error. So with nothing
    // selected in either list, both errors appear together.
    val isGoodsTypeErrorDisplay = goodsCategory.none { it.selected } && focusField[dropOff.id]?.weight == true
    // True only when a selected category item has the key "high_value". Any other selected key
    // leaves the description box hidden.
    val isHighValue = goodsCategory.firstOrNull { it.selected && it.key == "high_value" } != null
    // Boolean transitions drive the error text below. Each recomposition with a changed flag
    // animates from the previous state to the new one.
    val weightErrorTransition = updateTransition(targetState = isWeightErrorDisplay, label = "")
    val goodsTypeErrorTransition = updateTransition(targetState = isGoodsTypeErrorDisplay, label = "")
    val configuration = LocalConfiguration.current
    val focusManager = LocalFocusManager.current
    val screenWidthDp = configuration.screenWidthDp

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // Exposes the test tag as a resource id so UI automation outside Compose can
                    // find this row.
                    testTagsAsResourceId = true
                }.testTag("text_title_weight_$index")
                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                .defaultMinSize(minHeight = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = stringResource(id = R.string.text_goods_info),
                modifier = Modifier
                    .padding(end = 4.dp),
                style = BeTypograpphyV3.title.bold
            )

            // Tapping the 16dp info icon sends InputType.MORE_INFO to the caller, which decides
            // what to show.
            Icon(
                painter = painterResource(id = R.drawable.be_ics_picon_userinterface_info_alt24),
                contentDescription = "",
                modifier = Modifier
                    .testTag("btnGoodsInfo")
                    .width(16.dp)
                    .height(16.dp)
                    .clickableOnce {
                        onTrailingIconClick.invoke(InputType.MORE_INFO)
                    },
                tint = BeColorUsage.iconInfo
            )
        }

        Caption(
            stringResource(R.string.text_mass),
            true,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
            BeColorV3.textColor.secondary
        )

        // Weight options use the highlight style and no icons, because getIcon returns an empty
        // string for every item. The key lambda joins the item's key and selected flag. An item
        // with key "small" is keyed "small_true" when checked and "small_false" otherwise, so it
        // gets a new identity whenever its selection flips.
        checkBoxListV2(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 8.dp
            ),
            list = goodsTypeWeight,
            onDisplay = { it.value },
            onIcon = { "" },
            { it.selected },
            {
                // The item goes back with WEIGHT so the caller knows which group changed. Clearing
                // focus afterwards takes focus away from whichever field held it, such as an open
                // text input elsewhere on screen.
                onCheckedChange.invoke(it, SubmitKey.WEIGHT)
                focusManager.clearFocus()
            },
            { "${it.key}_${it.selected}" },
            type = CheckBoxListType.HIGHLIGHT,
        )
        // Shown only while isWeightErrorDisplay is true. It appears at once, with no enter
        // animation, and collapses vertically when a weight is chosen or the focus flag clears.
        weightErrorTransition.AnimatedVisibility(
            visible = { it },
            enter = EnterTransition.None,
            exit = shrinkVertically()
        ) {
            Text(
                text = stringResource(id = R.string.text_input_error_goods_weight),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = BeColorUsage.textPrimary,
                style = BeTypograpphyV3.footnote.regular
            )
        }

        // The category caption is skipped when the category list is empty. The category checkbox
        // list below is still composed, just with no items.
        if (goodsCategory.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("text_title_type_$index"), contentAlignment = Alignment.TopStart
            ) {
                Caption(
                    stringResource(R.string.text_classify),
                    true,
                    Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 8.dp
                    ),
                    BeColorV3.textColor.secondary
                )
            }
        }

        // Category items carry their own icons and report with SubmitKey.CATEGORY. As with weight,
        // focus is cleared after each change.
        checkBoxListV2(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
            ),
            list = goodsCategory,
            onDisplay = { it.value },
            onIcon = { it.icon },
            { it.selected },
            {
                onCheckedChange.invoke(it, SubmitKey.CATEGORY)
                focusManager.clearFocus()
            },
            { "${it.key}_${it.selected}" }
        )

        // A high value category requires an extra description of the goods
        if(isHighValue){
            // The required label and tappable box exist only in this branch. Deselecting the
            // high-value category removes them, while dropOff.goodsTypeOtherDetail stays whatever
            // the caller holds, since nothing here changes it.
            Spacer(modifier = Modifier.height(8.dp))
            Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
                BeFormFieldLabel(
                    uiState = FormFieldLabelUiState(
                        type = FormFieldLabelType.REQUIRE,
                        label = stringResource(id = R.string.pad_goods_type_other_input_title)
                    )
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = BeColorV3.neutral.border,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(vertical = 8.dp)
                        .clickableOnce {
                            // The box does no editing itself; a tap hands control to the caller
                            // through onGoodsTypeOtherEdit.
                            onGoodsTypeOtherEdit.invoke()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null detail is treated as empty, which shows the placeholder string in
                    // placeholder color. Non-empty text is shown in default color on one line, cut
                    // with an ellipsis.
                    val goodsTypeOtherDetail = dropOff.goodsTypeOtherDetail.orEmpty()

                    Text(
                        text = goodsTypeOtherDetail.ifEmpty {
                            stringResource(id = R.string.pad_goods_type_other_input_place_holder)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp),
                        color = if (goodsTypeOtherDetail.isEmpty()) BeColorUsage.textPlaceholder else BeColorUsage.textDefault,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = BeTypography.body,
                    )
                }
            }
        }

        // The category error sits after the high-value block. When both show, the error appears
        // below the description box rather than directly under the checkboxes.
        goodsTypeErrorTransition.AnimatedVisibility(
            visible = { it },
            enter = EnterTransition.None,
            exit = shrinkVertically()
        ) {
            Text(
                text = stringResource(id = R.string.text_input_error_goods_category),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = BeColorUsage.textPrimary,
                style = BeTypograpphyV3.footnote.regular
            )
        }

        // Special services receive the stop, KYC status and config states unchanged. The KYC and
        // link callbacks are wrapped in lambdas that forward straight to the caller's functions.
        specialServiceUI(
            index = index,
            kycUIStatus = kycUIStatus,
            giftConfigStatus = giftConfigStatus,
            uiConfigState = uiConfigState,
            dropOff = dropOff,
            onIn4 = onIn4,
            onAdd4 = onAdd4,
            onKycClick = { onKycClick.invoke() },
            onLink = {  onLink.invoke(it) }
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(id = R.string.text_stop_note),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            style = BeTypograpphyV3.body.regular.copy(color = BeColorV3.textColor.secondary),
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The whole bordered 40dp row is the tap target for the note. It sends InputType.NOTE
        // rather than editing inline, and the text it shows comes from dropOff.notes.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .border(
                    width = 1.dp,
                    shape = RoundedCornerShape(8.dp),
                    color = BeColorV3.neutral.border
                )
                .height(40.dp)
                .fillMaxWidth()
                .clickableOnce {
                    onTrailingIconClick.invoke(InputType.NOTE)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A null or empty note shows the add-note prompt in placeholder color. Otherwise the
            // note is shown in primary text color on one line, with an ellipsis if it is too long.
            val notes = dropOff.notes.orEmpty()

            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("text_note_$index")
                    .weight(1F, true)
                    .padding(start = 16.dp, end = 16.dp),
                text = notes.ifEmpty { stringResource(id = R.string.txt_add_note_stop) },
                color = if (notes.isEmpty()) BeColorUsage.textPlaceholder else BeColorUsage.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BeTypography.body,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // isRoundTrip is compared against true, so null counts as not a round trip. The delete
        // button therefore shows whenever hideRoundTrip is false and the stop is not marked as a
        // round trip.
        if (!hideRoundTrip && dropOff.isRoundTrip != true) {
            Row(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                    }
                    .testTag("btnDeleteRecipient_$index")
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                BeButton(uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.GHOST,
                    widthType = ButtonWidthType.FULL,
                    size = ButtonSize.MEDIUM,
                    label = stringResource(R.string.text_delete_recipient)
                )) {
                    // Deletion is only reported as InputType.DELETE_RECIPIENT; removing the stop
                    // and rebuilding the list is left to the caller.
                    onTrailingIconClick.invoke(InputType.DELETE_RECIPIENT)
                }
            }
        }
    }
}
