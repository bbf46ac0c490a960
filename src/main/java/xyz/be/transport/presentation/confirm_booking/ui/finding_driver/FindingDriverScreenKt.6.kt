/*
 * Draws three private parts of the finding-driver screen in Compose: a one-line vehicle
 * description, a one-line vehicle name, and a banner with an icon and waiting text from
 * FindingDriverWaitingInfo. Each part checks whether its own strings are empty to decide whether
 * to draw and which style to use. The parts share no state and need no call order. Every text has
 * a test tag exposed as a resource id, so UI tests can find it.
 */
@file:JvmName("FindingDriverScreenKt")

package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverWaitingInfo

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleDescriptionComponent(
    vehicleDescriptionFallback: String,
    vehicleDescription: String
) {
    // A blank description such as "  " falls back to vehicleDescriptionFallback. Any description
    // with visible characters is shown as it is.
    val displayText = vehicleDescription.takeIf { it.isNotBlank() } ?: vehicleDescriptionFallback
    // Chooses the style: a non-empty description gets primary typography and colour, otherwise the
    // secondary style is used.
    val hasBackendDescription = vehicleDescription.isNotEmpty()

    // If no text remains, no Text is emitted and the line takes no space.
    if (displayText.isNotEmpty()) {
        // Long text ends in an ellipsis on one line. The 1dp upward offset moves only the drawn
        // glyphs, not the layout slot.
        Text(
            text = displayText,
            style = if (hasBackendDescription) BeTypography.primaryTextStyle()
                .copy(color = BeColorUsage.textPrimary())
            else
                BeTypography.secondaryTextStyle().copy(color = BeColorUsage.textSecondary()),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_desc"),
        )
    }
}

// A non-empty vehicleName only switches to the badge style; the text shown is always vehicleNameFallback.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun VehicleNameComponent(
    vehicleName: String,
    vehicleNameFallback: String
) {
    if (vehicleName.isNotEmpty()) {
        Text(
            text = vehicleNameFallback,
            style = BeTypography.badgeTextStyle(),
            color = BeColorUsage.textStrong(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .background(BeColorScheme.badgeBackground(), shape = RoundedCornerShape(4.dp))
                .padding(vertical = 1.dp, horizontal = 4.dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_name"),
        )
    } else {
        // Plain primary style for an empty vehicleName. Both branches use the same test tag, so
        // tests find the name either way.
        Text(
            text = vehicleNameFallback,
            style = BeTypography.primaryTextStyle(),
            color = BeColorUsage.textPrimary(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.semantics { testTagsAsResourceId = true }
                .testTag("xyz.be.customer:id/vehicle_name"),
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun WaitingInfo(layout: FindingDriverWaitingInfo) {
    // Empty text emits no Row at all, so the banner takes no height.
    if (layout.text.isEmpty()) {
        return
    }

    // Modifier order matters here. The first background fills the full width with the surface
    // colour. The padding after it leaves 16dp sides and a 12dp bottom in that colour. Only the
    // inner area is clipped to 8dp corners and filled with the highlight colour, then padded 8dp.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.0.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceBackground())
            .padding(start = 16.0.dp, end = 16.0.dp, top = 0.dp, bottom = 12.0.dp)
            .clip(RoundedCornerShape(8.0.dp))
            .background(BeColorScheme.highlightBackground())
            .padding(8.dp)
    ) {
        // Fixed 20dp square icon, placed 8dp before the text by spacedBy.
        Icon(
            painter = painterResource(R.drawable.be_ics_picon_map_explore_user24),
            contentDescription = "",
            tint = BeColorUsage.iconTint(),
            modifier = Modifier
                .width(20.0.dp)
                .height(20.0.dp)
        )
        // No maxLines is set, so a long waiting message wraps and the banner grows taller.
        Text(
            text = layout.text,
            style = BeTypography.infoTextStyle(),
            color = BeColorUsage.textStrong(),
            modifier = Modifier
                .offset(y = (-1).dp)
                .semantics { testTagsAsResourceId = true }
                .testTag("\$xyz.be.customer:id/text_view_waiting")
        )
    }
}
