/*
 * Draws the loading skeleton and the bottom filler for the fare vehicle price list with Compose.
 * loadingView stacks five skeleton rows on a surface-colored background. placeHolder takes 90% of
 * the screen height, subtracts fixed offsets and the estimated tab, row and footer heights, fills
 * what is left with a spacer, and then draws a fixed-height footer image. Its per-row figure of 64
 * matches the height loadingItem gives each skeleton row.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.components.skeleton.BeSkeleton
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

// Private skeleton views for the loading state: a loading row and a
// loading column, plus a filler that sizes the space above the footer
// image from the screen height and the vehicle list.

@Composable
private fun loadingItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BeSkeleton(
            modifier = Modifier.width(40.dp).height(40.dp).clip(CircleShape)
        )

        // weight(1f) gives the text bars whatever width is left after the 40 dp circle and the 8
        // dp gap.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            BeSkeleton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp)
                    .clip(RoundedCornerShape(4.dp)),
            )

            // The second bar is half the column's width and shorter than the first.
            BeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.5f)
                    .height(14.dp)
                    .clip(RoundedCornerShape(4.dp)),
            )
        }
    }
}

@Composable
private fun loadingView() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickableDebounce { }
            .background(BeColorUsage.surfaces)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Five rows of 64 dp, inside 16 dp padding.
        repeat(5) {
            loadingItem()
        }
    }
}

@Composable
private fun placeHolder(
    info: FareVehiclePricesInfo
) {
    // screenHeightDp is in dp, so every later term is in dp too.
    val screenHeight = LocalConfiguration.current.screenHeightDp * 0.9f

    val tabHeight = if (info.tabs.size > 1) 44 else 0
    // This is a row count, not a height: the item count of the last vehicle group only, or 0 when
    // there are no groups.
    val micTotalHeight = info.vehicleGroups.lastOrNull()?.items?.size ?: 0
    // For example, 3 rows with two tabs give 3 * 64 + 48 = 240; with one tab they give 192.
    val itemTotalHeight = (if (info.tabs.size > 1) micTotalHeight * 64 + 48 else micTotalHeight * 64)
    val footerHeight = 135f
    // For example, screenHeightDp 800 with two tabs and 3 rows gives 720 - 20 - 44 - 240 - 135 + 8
    // = 289 dp.
    val height = screenHeight -
        20 -
        tabHeight -
        itemTotalHeight -
        footerHeight + 8

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the rows take more room than the screen allows, no spacer is drawn, but the footer
        // is still shown.
        if (height > 0f) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height.dp)
                    .background(BeColorUsage.surfaces)
            )
        }
        // FillBounds stretches the image to the full width and 135 dp height without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(R.drawable.bg_footer_vehicle),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(footerHeight.dp),
            contentScale = ContentScale.FillBounds
        )
    }

}
