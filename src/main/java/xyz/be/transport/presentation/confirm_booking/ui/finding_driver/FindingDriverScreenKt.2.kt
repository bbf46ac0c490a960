/*
 * Renders one vehicle choice as a fixed-height row with an image, name and description, the
 * current fare with an optional surge icon and a struck-through old fare, and a checkbox. The
 * composable keeps no state of its own. Both the checkbox and the highlight are driven only by
 * item.isSelected, and taps are reported through onVehicleSelectionChanged, so the caller must
 * supply an updated item before anything changes on screen. The vehicle image loads with a
 * skeleton placeholder, while the surge icon loads through the ImageLoader handed in by the
 * caller.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * Draws one selectable vehicle row in the bounce list.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BounceVehicleItem(
    item: BounceItem.VehicleItem,
    imageLoader: ImageLoader,
    onVehicleSelectionChanged: (isSelected: Boolean, vehicleId: Int) -> Unit
) {
    // Modifiers apply outside-in: the first background fills the full width, the first padding
    // insets the rounded clip and the selection-coloured background by 8dp, and the second padding
    // insets the content a further 8dp, so the children sit 16dp from each side.
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(64.dp)
            .background(BeColorUsage.surface())
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (item.isSelected) BeColorScheme.selectedBackground() else BeColorUsage.surface())
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No imageLoader argument is given here, so Coil's loader for the composition is used
        // rather than the parameter, and the loading slot shows the skeleton until the URL
        // resolves.
        SubcomposeAsyncImage(
            model = item.vehicleImageUrl,
            contentDescription = "",
            loading = { Box { SkeletonBlockComponent() } },
            modifier = Modifier.width(40.dp)
                .height(40.dp)
                .semantics {
                    // This exposes the following testTag as a view resource id, so UI
                    // Automator-style tools can find the node by that id.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/bounce_vehicle_image")
        )

        // weight(1f) gives this column all leftover width, so the price column and the checkbox
        // keep their natural size and long names are squeezed instead.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            VehicleNameComponent(item.fixedRouteName, item.vehicleName)
            VehicleDescriptionComponent(
                vehicleDescription = item.vehicleDescription,
                fixedRouteName = item.fixedRouteName
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The -1dp offset only nudges the drawn text upward; the measured layout and the
                // spacing between siblings stay the same.
                Text(
                    text = item.vehicleFare,
                    modifier = Modifier.offset(y = (-1).dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/main_price"),
                    color = BeColorUsage.textPrimary(),
                    style = BeTypography.priceStyle(),
                )
                // The surge icon is composed only while the flag is true, and it loads through the
                // caller's imageLoader rather than the default one.
                if (item.isShowVehicleSurge) {
                    AsyncImage(
                        model = item.vehicleSurgeImageRes,
                        contentDescription = "",
                        imageLoader = imageLoader,
                        modifier = Modifier.width(12.dp)
                            .height(12.dp)
                            .offset(y = (-1).dp)
                            .semantics {
                                testTagsAsResourceId = true
                            }
                            .testTag("xyz.be.customer:id/status_price_image")
                    )
                }
            }
            // An empty old fare hides the line: with vehicleOldFare = "", only the current fare
            // shows, and the column shrinks to one row.
            if (item.vehicleOldFare.isNotEmpty()) {
                Text(
                    text = item.vehicleOldFare,
                    modifier = Modifier.offset(y = (-1).dp)
                        .semantics {
                            testTagsAsResourceId = true
                        }
                        .testTag("xyz.be.customer:id/old_price"),
                    color = BeColorUsage.textSecondary(),
                    style = BeTypography.captionStyle().copy(
                        textDecoration = TextDecoration.LineThrough
                    ),
                )
            }
        }

        // The checkbox just echoes item.isSelected; tapping an unselected row calls
        // onVehicleSelectionChanged(true, item.vehicleId) and leaves the box unchecked until the
        // caller updates the item.
        Checkbox(
            checked = item.isSelected,
            onCheckedChange = { checked -> onVehicleSelectionChanged(checked, item.vehicleId) },
            modifier = Modifier.width(24.dp)
                .height(24.dp)
                .semantics {
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/vehicle_checkbox"),
            colors = CheckboxDefaults.colors(
                checkedColor = BeColorUsage.primary(),
                uncheckedColor = BeColorUsage.border(),
                checkmarkColor = BeColorUsage.surface()
            )
        )
    }
}
