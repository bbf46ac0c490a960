/*
 * Shows a bottom sheet in which the seller ticks any number of goods types and then hands the
 * chosen list back through a callback. Two lists hold the selection. A plain mutable list is what
 * the callback receives. A Compose state list drives the checkboxes and the button's enabled
 * state. Both start from the options already marked isSelected, and every toggle changes both
 * together so they hold the same items. Confirming, through either the sheet's primary button or
 * the in-content button, dismisses the sheet first and then calls the callback with the current
 * selection.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.goodtypes

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.create.SellerClubCreate
import xyz.be.delivery.ui.revampv2.seller.club.create.model.SellerClubType
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.selection_control.BeCheckBox
import xyz.be.new_core_ui.components.selection_control.CheckBoxUiState
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Items whose isSelected is true start out ticked, and block receives every ticked item in the
 * order the items were picked.
 */
fun SellerClubCreate.showGoodTypeChooser(
    categoryOptions: List<SellerClubType.GoodsType>,
    block: (List<SellerClubType.GoodsType>) -> Unit
) {
    // Compose does not observe this list. It only carries the result to block, and the confirm
    // handlers capture it by reference, so they always see the latest toggles.
    val selectedOptions = categoryOptions.filter { it.isSelected }.toMutableList()

    // The UI state, content and primary-button callback are chained on one instance before show,
    // so all of them are in place when the sheet appears.
    val bottomSheet = BeBottomSheet.newInstance()
    bottomSheet
        .setUiState(
            BottomSheetUiState(
                type = BottomSheetType.DEFAULT,
                title = getString(R.string.text_shop_club_goods_type),
                primaryButtonLabel = getString(R.string.confirm),
            )
        )
        .setContent {
            val configuration = LocalConfiguration.current
            val screenWidthDp = configuration.screenWidthDp.dp
            // remember keeps this list across recompositions; without it every recomposition would
            // reset the ticks to the initial isSelected values. Because it is a snapshot state
            // list, adding or removing an item recomposes the checkboxes and the button state.
            val selectedState = remember { categoryOptions.filter { it.isSelected }.toMutableStateList() }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(0.dp))
                // weight with fill = false lets the list grow only to its content height, capped
                // by the space left in the column, so the spacer and button below stay on screen
                // when there are many options.
                LazyColumn(modifier = Modifier.weight(1f, fill = false).padding(start = 16.dp, end = 16.dp)) {
                    itemsIndexed(categoryOptions) { _, item ->
                        Cell(
                            modifier = Modifier.padding(end = 4.dp).clickableOnce {
                                // Membership is checked with contains, so toggling depends on how
                                // GoodsType compares for equality. Example: with A preselected,
                                // both lists start as [A]. Tapping B gives [A, B], and tapping A
                                // then gives [B].
                                if (selectedState.contains(item)) {
                                    selectedState.remove(item)
                                    selectedOptions.remove(item)
                                } else {
                                    selectedState.add(item)
                                    selectedOptions.add(item)
                                }
                                // Logs both lists after each row tap so their contents can be
                                // compared.
                                Log.v("testTAg", "listChooser: ${selectedState.toList()} \n result=$selectedOptions")
                            },
                            leadingContent = {
                                beImage(
                                    modifier = Modifier.width(24.dp).height(24.dp),
                                    url = item.icon
                                )
                            },
                            titleContent = {
                                Text(
                                    text = item.name,
                                    style = BeTypography.subtitle,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            },
                            trailingContent = {
                                BeCheckBox(
                                    uiState = CheckBoxUiState(
                                        isChecked = selectedState.contains(item),
                                        isEnable = true,
                                    ),
                                    onCheckedChange = {
                                        if (selectedState.contains(item)) {
                                            // The checkbox repeats the row's toggle, so a tap on
                                            // either the row or the box keeps both lists in step.
                                            selectedState.remove(item)
                                            selectedOptions.remove(item)
                                        } else {
                                            selectedState.add(item)
                                            selectedOptions.add(item)
                                        }
                                    }
                                )
                            })
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                Box(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 12.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The button is enabled only while at least one item is ticked. It reads
                    // selectedState, so it re-enables as soon as the first item is ticked.
                    BeButton(
                        uiState = ButtonUiState(
                            widthType = ButtonWidthType.FULL,
                            state = if (selectedState.isNotEmpty()) ButtonState.DEFAULT else ButtonState.DISABLE,
                            size = ButtonSize.MEDIUM,
                            label = getString(R.string.confirm),
                        ),
                        onClick = {
                            bottomSheet.dismissAllowingStateLoss()
                            block(selectedOptions)
                        })
                }
            }
        }.setPrimaryButtonClickCallback {
            // dismissAllowingStateLoss closes the sheet even if the host's state has already been
            // saved, where a plain dismiss would throw. block then runs with the current
            // selection.
            it.dismissAllowingStateLoss()
            block(selectedOptions)
        }.show(childFragmentManager, "BeBottomSheetGoodTypeChooser")
}
