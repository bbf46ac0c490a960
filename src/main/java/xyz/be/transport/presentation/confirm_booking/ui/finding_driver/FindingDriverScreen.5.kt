/*
 * Renders two private composable blocks of the finding-driver screen from its UI-state objects.
 * StopPointAddress turns the list of addresses into one row per stop, each with a numbered marker
 * bitmap, a name line, an address line and a divider. TopInfo stacks the searching text, the
 * vehicle name and an animated progress bar whose fraction comes from the current and maximum
 * search steps. Both read colours and text styles from the shared BeColorUsage and BeTypography
 * objects. Every text and icon carries a test tag exposed as a resource id, so UI Automator tests
 * can find it.
 */
package xyz.be.transport.presentation.confirm_booking.ui.finding_driver

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverAddressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverProgressInfo
import xyz.be.transport.presentation.confirm_booking.uistate.FindingDriverTopInfo
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointBitmap

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun StopPointAddress(
    findingDriverAddressInfo: FindingDriverAddressInfo,
) {
    val colorUsage = BeColorUsage
    val typography = BeTypography

    // Rows are emitted straight into whatever layout the caller places this in, with no wrapping
    // container, so how they stack depends on that parent; an empty address list emits nothing.
    findingDriverAddressInfo.addresses.forEachIndexed { index, address ->
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(colorUsage.surface())
                    .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The bitmap is built again on each recomposition of this row from the context and the
            // 1-based stop number, so the first address in the list shows marker 1 and the third
            // shows marker 3.
            Image(
                // Stop points are numbered from 1
                bitmap = createStopPointBitmap(LocalContext.current, index + 1).asImageBitmap(),
                contentDescription = "",
                modifier =
                    Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("xyz.be.customer:id/stop_point_icon"),
            )
            // Weight 1 gives the text column all the width left after the 24dp icon and the 8dp
            // gap, so long names and addresses are cut with an ellipsis instead of pushing the row
            // wider.
            Column(
                modifier =
                    Modifier
                        .weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(14.dp))
                // The offset moves the drawn text up by 1dp without changing the space it takes in
                // the layout, so the spacers around it keep their measured heights.
                Text(
                    modifier =
                        Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/stop_point_name"),
                    text = address.name,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = colorUsage.textPrimary(),
                    style = typography.title(),
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    modifier =
                        Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/stop_point_address"),
                    text = address.address,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = colorUsage.textSecondary(),
                    style = typography.body(),
                )
                Spacer(modifier = Modifier.height(14.dp))

                // The divider sits inside the weighted column, so it starts after the icon instead
                // of spanning the full row, and every stop, including the last one, gets its own
                // divider.
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(BeColorScheme.divider()),
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun TopInfo(
    findingDriverTopInfo: FindingDriverTopInfo,
    findingDriverProgressInfo: FindingDriverProgressInfo,
) {
    val colorUsage = BeColorUsage
    val typography = BeTypography

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colorUsage.surface())
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = 12.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier =
                Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/finding_driver_title"),
            text = findingDriverTopInfo.findingText,
            color = colorUsage.textPrimary(),
            style = typography.title(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Unlike the title above, the vehicle name sets no line limit, so a long name wraps onto
        // more lines and makes this block taller.
        Text(
            modifier =
                Modifier
                    .offset(y = (-1).dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/finding_driver_desc"),
            text = findingDriverTopInfo.vehicleName,
            color = colorUsage.textSecondary(),
            style = typography.body(),
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Multiplying by 1.0F makes the division floating-point even if both step counts are
        // integers, so step 3 of 10 gives 0.3F rather than 0. A maximum of 0 gives an infinite or
        // NaN value instead of throwing an exception.
        AnimatedLinearProgressIndicator(
            value = findingDriverProgressInfo.findingProgressCurrentStep * 1.0F / findingDriverProgressInfo.findingProgressMaxStep,
        )
    }
}
