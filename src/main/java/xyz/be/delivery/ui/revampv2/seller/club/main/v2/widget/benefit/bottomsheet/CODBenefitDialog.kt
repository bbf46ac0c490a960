/*
 * Shows a bottom sheet that lists cash-on-delivery benefit options, each with an icon, a name and
 * a price. One function builds the sheet's state and Compose content and shows it in a single
 * chain of calls. The content is a description above a scrolling list of rows, one row per model
 * in the given list. The sheet keeps no state of its own; everything it shows comes from the
 * function's arguments.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import xyz.be.core.ui.core.ui.cell.Cell
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.model.BenefitCodModel
import xyz.be.new_core_ui.common.ImageResourceType
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The title and description are shown exactly as passed in. The action button label comes from the
 * confirm string resource. An empty categoryOptions list gives an empty list area, but the body
 * still takes its minimum height.
 */
fun showCODBenefitDialog(
    context: Context,
    fragmentManager: FragmentManager,
    title: String,
    description: String,
    categoryOptions: List<BenefitCodModel>
) {
    // setUiState and setContent are called on the new instance before show, so both are in place
    // when the sheet is attached. It is shown under the tag "CODBenefitDialog". For example, on an
    // 800dp-tall screen the body's minimum height is 800 × 0.4 = 320dp.
    BeBottomSheet.newInstance().setUiState(
        uiState = BottomSheetUiState(
            type = BottomSheetType.DEFAULT,
            title = title,
            primaryButtonLabel = context.getString(R.string.confirm),
        )
    ).setContent {
        // Sheet body takes at least 40% of the screen height
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = LocalConfiguration.current.screenHeightDp.dp * 0.4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the full width with 16dp side padding, in body type with the secondary content
            // colour, so it reads as a subtitle under the sheet title.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                style = BeTypography.body.copy(
                    color = BeColorUsage.textSecondary
                ),
                text = description
            )
            // weight(1f, fill = false) lets the list take at most the height left after the
            // description and the box below it, without being stretched to fill that space. A
            // short list is only as tall as its rows, and a long one scrolls inside the sheet.
            // Each row shows a 24dp square remote icon from item.icon, then the name cut to one
            // line with an ellipsis, then the price passed through Utils.formatPrice.
            LazyColumn(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(start = 16.dp, end = 16.dp),
                content = {
                    items(
                        items = categoryOptions,
                        itemContent = { item ->
                            Cell(
                                modifier = Modifier.padding(end = 4.dp),
                                leadingContent = {
                                    BeImage(
                                        uiState = ImageUiState(
                                            type = ImageType.RATIO_1_1,
                                            widthType = ImageWidthType.FIX,
                                            width = 24.dp,
                                            resourceType = ImageResourceType.REMOTE,
                                            imageUrl = item.icon
                                        )
                                    )
                                },
                                content = {
                                    Text(
                                        modifier = Modifier.fillMaxWidth(),
                                        style = BeTypography.body,
                                        text = item.name,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                },
                                trailingContent = {
                                    Text(
                                        style = BeTypography.body,
                                        text = Utils.formatPrice(item.price),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            )
                        }
                    )
                }
            )
            // The box has no children, so it is full width and only 16dp tall, from its bottom
            // padding, which leaves a gap below the list.
            Box(
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
            }
        }
    }.show(fragmentManager, "CODBenefitDialog")
}
