/*
 * Provides matching 16 dp horizontal gaps to place before and after saved-address items in a lazy
 * list, so both edges get equal padding.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SaveAddressUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressType
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.components.chip.BeChip
import xyz.be.new_core_ui.components.chip.ChipCategory
import xyz.be.new_core_ui.components.chip.ChipSize
import xyz.be.new_core_ui.components.chip.ChipState
import xyz.be.new_core_ui.components.chip.ChipType
import xyz.be.new_core_ui.components.chip.ChipUiState

val savedAddressStartSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.width(16.dp))
}

val savedAddressEndSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.width(16.dp))
}

/*
 * Renders a horizontal, scrollable row of saved-address chips with a spacer at each end. The row
 * gives each SaveAddressUI to SavedAddressItemView, which builds a BeChip. Its category, label,
 * icon and test tag all come from the type and label of the address, through the extension
 * functions below. Tapping a chip hands that address back through the caller's callback.
 */
@Composable
fun SavedAddress(list: List<SaveAddressUI>, block: (SaveAddressUI) -> Unit) {
    // Spacers are separate items at the start and end, so they scroll with the chips rather than
    // staying fixed.
    LazyRow {
        item {
            savedAddressStartSpacer(this)
        }
        // No key is passed, so Compose identifies each chip by its position in the list.
        items(list) {
            Box(modifier = Modifier
                .padding(end = 4.dp), contentAlignment = Alignment.TopStart){
                // The lambda captures the current element, so the callback receives the address
                // whose chip was tapped.
                SavedAddressItemView(it) { block(it) }
            }
        }
        item {
            savedAddressEndSpacer(this)
        }
    }
}

@Composable
fun SavedAddressItemView(ui: SaveAddressUI, block: () -> Unit) {
    // Tag is the prefix plus getTestName, so a labelled HOME gives "saved_address_itemhome" and
    // MORE gives just "saved_address_item".
    Box(modifier = Modifier
        .withTestTag("saved_address_item" + ui.getTestName())
        , contentAlignment = Alignment.TopStart){
        BeChip(
            ChipUiState(
                category = ui.getIconType(),
                type = ChipType.NORMAL,
                state = ChipState.ENABLE,
                size = ChipSize.MEDIUM,
                label = ui.getName(),
                iconType = IconType.LOCAL,
                iconRes = ui.getIconRes(),
                actionIconType = IconType.LOCAL,
                actionIconRes = ui.getIconRes(),
            ),
            onClick = {
                block()
            },
            onActionIconClick = {
                block()
            }
        )
    }
}

@Composable
private fun SaveAddressUI.getIconRes(): Int {
    // The else branch covers HOME, WORK and OTHER, which show the add-pin icon only when the label
    // is empty and otherwise return 0.
    return when (type) {
        SavedAddressType.ADD_NEW -> R.drawable.be_ics_picon_map_pin_add24_1
        SavedAddressType.MORE -> R.drawable.be_ics_picon_userinterface_more_horiz24
        else -> if(label.isEmpty()) R.drawable.be_ics_picon_map_pin_add24_1 else 0
    }
}

@Composable
private fun SaveAddressUI.getIconType(): ChipCategory {
    // Matches getIconRes, so a HOME with an empty label becomes ICON_LABEL with the add-pin icon,
    // and a filled one becomes LABEL.
    return when (type) {
        SavedAddressType.ADD_NEW -> ChipCategory.ICON_LABEL
        SavedAddressType.MORE -> ChipCategory.ONLY_ICON
        else -> if(label.isEmpty()) ChipCategory.ICON_LABEL else ChipCategory.LABEL
    }
}

@Composable
fun SaveAddressUI.getName(): String {
    // HOME and WORK show a fixed name when a label exists and an "add" prompt otherwise; OTHER
    // shows its raw label, and MORE gets an empty string to suit its ONLY_ICON chip.
    return when (type) {
        SavedAddressType.HOME -> if (label.isNotEmpty()) stringResource(R.string.pad_home) else stringResource(
            R.string.add_home_v2
        )
        SavedAddressType.WORK -> if (label.isNotEmpty()) stringResource(R.string.pad_work) else stringResource(
            R.string.add_work_v2
        )
        SavedAddressType.OTHER -> label
        SavedAddressType.ADD_NEW -> stringResource(R.string.text_add_saved_location)
        SavedAddressType.MORE -> ""
    }
}

@Composable
fun SaveAddressUI.getTestName(): String {
    // Mirrors getName's empty-label check, so an empty WORK gives "add_work".
    return when (type) {
        SavedAddressType.HOME -> if (label.isNotEmpty()) "home" else "add_home"
        SavedAddressType.WORK -> if (label.isNotEmpty()) "work" else "add_work"
        SavedAddressType.OTHER -> {
            "saved_address_item"
        }
        SavedAddressType.ADD_NEW -> "add_more"
        SavedAddressType.MORE -> ""
    }
}
