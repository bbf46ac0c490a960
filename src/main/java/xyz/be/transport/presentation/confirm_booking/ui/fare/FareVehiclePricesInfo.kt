/*
 * Shows the label on one line, styled by whether vehicleName is empty: a coloured, rounded badge
 * when it is non-empty and plain text when it is empty. Both branches use the same test tag, so UI
 * tests find the label by one resource id whatever its style.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleNameComponent(vehicleName: String, label: String) {
    // A non-empty vehicle name shows the label as a badge with a rounded background
    if (vehicleName.isNotEmpty()) {
        // Background comes before padding, so the padding sits inside the rounded shape; reversing
        // the order would leave the padding outside the badge.
        Text(
            text = label,
            modifier = Modifier
                .background(
                    color = BeColorScheme.badgeBackground(),
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 4.dp, vertical = 1.dp)
                .semantics {
                    // Lets the test tag appear as a resource id to Android UI testing tools.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/tvVehicleName"),
            color = BeColorUsage.badgeText(),
            style = BeTypography.badgeStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    } else {
        // Only colour and style differ from the badge branch; label is shown in both, never
        // vehicleName.
        Text(
            text = label,
            modifier = Modifier
                .semantics {
                    // The tag matches the badge branch so tests need no per-style lookup.
                    testTagsAsResourceId = true
                }
                .testTag("xyz.be.customer:id/tvVehicleName"),
            color = BeColorUsage.plainText(),
            style = BeTypography.plainStyle(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
