/*
 * Shows a bottom sheet with a title and a scrollable description. A primary button is wired up
 * only when a click handler is supplied. The builder chain sets the UI state, then the optional
 * callback, then the Compose content, and calls show last with the given fragment manager under a
 * fixed tag.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import xyz.be.customer.R
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

fun showDispatchBenefitDialog(
    context: Context,
    fragmentManager: FragmentManager,
    title: String,
    description: String,
    onActionClick: (() -> Unit)? = null
) {
    BeBottomSheet.newInstance()
        .setUiState(
            BottomSheetUiState(
                type = if (onActionClick != null) {
                    BottomSheetType.ACTION
                } else {
                    BottomSheetType.DEFAULT
                },
                title = title,
                primaryButtonLabel = context.getString(R.string.text_pad_hotline_chat)
            )
        )
        .apply {
            // The callback is registered only when a handler exists, so a DEFAULT sheet never gets
            // a button click callback.
            if (onActionClick != null) {
                setPrimaryButtonClickCallback {
                    onActionClick()
                }
            }
        }
        .setContent {
            // Sets the minimum height to 40% of the screen height in dp, so an 800dp screen gives
            // a floor of 320dp.
            val dynamicHeight = LocalConfiguration.current.screenHeightDp.dp * 0.4f
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = dynamicHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f, false) lets the list take up to the remaining height without forcing
                // it to fill that space. A long description therefore scrolls inside the sheet,
                // while a short one leaves the column at its minimum height.
                LazyColumn(
                    Modifier.weight(1f, false)
                ) {
                    item {
                        Text(
                            description,
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 12.dp,
                                end = 16.dp,
                                bottom = 8.dp
                            ),
                            style = BeTypography.bodyTextStyle.copy(
                                color = BeColorUsage.textColor
                            )
                        )
                    }
                }
                // Being empty, this Box sizes to its padding alone: full width and 16dp tall,
                // adding a gap below the list.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .fillMaxWidth()
                )
            }
        }
        .show(fragmentManager, "DispatchBenefitDialog")
}
