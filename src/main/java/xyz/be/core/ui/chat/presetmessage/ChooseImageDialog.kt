/*
 * Builds a bottom sheet with two image-source rows and shows it on the fragment's child fragment
 * manager. Each row dismisses the sheet first and then reports its choice through the callback.
 * The click lambdas capture the sheet, so it must exist before its content is set.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import xyz.be.core.ui.core.ui.BeColor
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.customer.R
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState

/** Shows a bottom sheet with two choices; [block] gets false for the first cell and true for the second. */
fun Fragment.showImageChooser(block: (Boolean) -> Unit) {
    // Kept in a local so that both row click handlers below dismiss this same instance.
    val bottomSheet = BeBottomSheet.newInstance()
    // The calls are chained: the ui state sets the default type and the title, the content fills
    // the body, and show attaches the sheet last.
    bottomSheet
        .setUiState(
            uiState = BottomSheetUiState(
                type = BottomSheetType.DEFAULT,
                title = getString(R.string.text_preset_choose_photo_title)
            )
        )
        .setContent {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Camera row, drawn with a divider; its padding has
                // no bottom inset, unlike the gallery row.
                Cell(
                    Modifier
                        .background(BeColor.colorWhite)
                        .padding(start = 16.dp, top = 12.dp)
                        .clickableOnce {
                            // Dismissal comes before the callback, so whatever the callback opens
                            // starts with the sheet already closing.
                            bottomSheet.dismissAllowingStateLoss()
                            // false marks the camera row.
                            block(false)
                        },
                    { Icon(painterResource(R.drawable.ic_camera), contentDescription = null) },
                    { Text(stringResource(R.string.text_preset_take_photo)) },
                    dividerHeight = 1
                )

                // Gallery row: its 12dp bottom padding ends the list.
                Cell(
                    Modifier
                        .background(BeColor.colorWhite)
                        .padding(start = 16.dp, top = 12.dp, bottom = 12.dp)
                        .clickableOnce {
                            bottomSheet.dismissAllowingStateLoss()
                            // true marks the gallery row.
                            block(true)
                        },
                    { Icon(painterResource(R.drawable.ic_albums), contentDescription = null) },
                    { Text(stringResource(R.string.text_preset_open_gallery)) },
                    dividerHeight = 1
                )
            }
        }
        .show(childFragmentManager, "showImageChooser")
}
