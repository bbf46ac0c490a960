/*
 * Draws the in-trip top toolbar as three layers stacked in one bottom-aligned Box: a one-dp
 * background-colored line, an expanded header with a close icon and the screen title, and a
 * collapsed rounded handle strip. Which layer is seen depends on expandAlpha and collapseAlpha in
 * uiState.toolBarInfo. Each layer fades by its alpha and stops taking taps once that alpha is 0.
 * The expanded header reports its measured pixel height through onHeightChanged.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.in_trip.uistate.InTripUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

@Composable
fun showTripToolBarInfo(
    uiState: InTripUiState,
    onExpandClick: () -> Unit,
    onCloseClick: () -> Unit,
    onHeightChanged: (Int) -> Unit
) {
    // Children draw in order, so the collapse handle paints over the expanded header, and both
    // paint over the line. All three align to the bottom edge, so the 12dp handle overlaps the
    // header's lowest 12dp.
    Box(
        contentAlignment = Alignment.BottomCenter,
        modifier = Modifier.fillMaxWidth()
    ) {
        showOverlayLine()
        showTripToolBarExpand(uiState, onCloseClick, onHeightChanged)
        showTripToolBarCollapse(uiState, onExpandClick)
    }
}

@Composable
private fun showOverlayLine() {
    // The offset moves the line down one dp after layout, so it draws just below the Box's bottom
    // edge instead of inside it.
    Spacer(
        modifier = Modifier
            .offset(y = 1.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(color = BeColorUsage.backgroundColor),
    )
}

@Composable
private fun showTripToolBarCollapse(uiState: InTripUiState, onExpandClick: () -> Unit) {
    // Alpha comes first in the chain, so the whole strip, including its background and handle,
    // fades together. The click is enabled only while collapseAlpha is not 0f, so an invisible
    // handle does not take taps. indication = null means no ripple is shown.
    Box(
        contentAlignment = Alignment.BottomCenter,
        modifier = Modifier
            .alpha(uiState.toolBarInfo.toolBarCollapsedAlpha)
            .fillMaxWidth()
            .height(12.dp)
            .background(
                color = BeColorUsage.backgroundColor,
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp
                )
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = uiState.toolBarInfo.toolBarCollapsedAlpha != 0f,
                onClick = onExpandClick
            )
    ) {
        // This is the 32 by 4 dp pill drawn at the bottom center of the 12dp strip.
        Spacer(
            modifier = Modifier
                .width(32.dp)
                .height(4.dp)
                .background(color = BeColorUsage.handleColor, shape = RoundedCornerShape(8.dp))
        )
    }
}

@Composable
private fun showTripToolBarExpand(
    uiState: InTripUiState,
    onCloseClick: () -> Unit,
    onHeightChanged: (Int) -> Unit
) {
    val density = LocalDensity.current
    // The status bar's top inset is in pixels, so it is converted to dp for the title row's
    // padding. For example, 72px at density 3 gives 24dp, which makes the top padding 36dp.
    val statusBarHeightDp = with(density) {
        WindowInsets.statusBars.getTop(
            density
        ).toDp()
    }
    Column(
        modifier = Modifier
            .onSizeChanged {
                // This is placed before alpha, and alpha only affects drawing. So the height is
                // still measured and reported when expandAlpha is 0. The value is in pixels and
                // includes the status bar padding and the bottom divider.
                onHeightChanged(it.height)
            }
            .alpha(uiState.toolBarInfo.toolBarExpandedAlpha)
            .fillMaxWidth()
            .background(color = BeColorUsage.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = statusBarHeightDp + 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                )
        ) {
            // The close icon is left out entirely when the header is fully transparent, so it
            // cannot be tapped while invisible.
            if (uiState.toolBarInfo.toolBarExpandedAlpha != 0f) {
                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_user_interface_close24),
                    contentDescription = "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCloseClick
                        ),
                    tint = BeColorUsage.iconColor
                )
            }

            // weight(1f) gives the title whatever width is left after the icon and the 12dp gap.
            // The -2dp offset lifts the text on screen without changing the row's measured height.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-2).dp),
                text = uiState.screenTitle,
                style = BeTypography.titleStyle,
                color = BeColorUsage.titleTextColor
            )
        }
        // This divider closes the header and adds 1dp to the height that is reported.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = BeColorScheme.dividerColor),
        )
    }
}
