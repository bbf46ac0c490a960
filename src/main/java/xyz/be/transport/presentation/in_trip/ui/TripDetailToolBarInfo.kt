/*
 * Draws the trip-detail top toolbar as three layers stacked in one bottom-aligned Box: a 1dp
 * separator line, a collapsed header with an optional suggestion row and a drag handle, and an
 * expanded title bar. What each layer shows comes from TripDetailUiState. The collapsed and
 * expanded alphas in toolBarInfo fade one bar out and the other in. A shown offline alert that has
 * a message hides both the line and the collapsed header. The expanded bar reports its measured
 * pixel height through onHeightChanged. Taps only call back through the passed lambdas and change
 * no state here.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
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
import xyz.be.transport.presentation.in_trip.uistate.TripDetailUiState
import xyz.be.transport.presentation.ultis.clickableDebounce

@Composable
fun tripDetailToolBarInfo(
    tripDetail: TripDetailUiState,
    onExpandClick: () -> Unit, // Collapse -> Expand
    onCloseClick: () -> Unit, // Expand -> Collapse
    onTopActionClick: () -> Unit,
    onHeightChanged: (height: Int) -> Unit,
    onDailyCommuteInTripItemView: () -> Unit
){
    // Later children of a Box draw on top of earlier ones, so the expanded bar covers the
    // collapsed header, which covers the line; changing the call order changes what overlays what.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        drawOverlayLine(tripDetail)
        drawToolBarCollapsed(
            tripDetail,
            onExpandClick,
            onTopActionClick,
            onDailyCommuteInTripItemView
        )
        drawToolBarExpanded(
            tripDetail,
            onCloseClick,
            onHeightChanged
        )
    }
}


@Composable
private fun drawOverlayLine(
    state: TripDetailUiState,
){
    // Every layer returns early when toolBarInfo is null, so a null toolBarInfo leaves the Box
    // empty.
    val toolBarInfo = state.toolBarInfo ?: return

    val offlineAlertInfo = state.offlineAlertInfo
    // The line is hidden only when the alert has a non-empty message and isShow is true. A null
    // offlineAlertInfo gives a null message, so the condition is false and the line is drawn. An
    // alert with isShow true but an empty message also keeps the line.
    if(!offlineAlertInfo?.message.isNullOrEmpty() && offlineAlertInfo?.isShow == true)
        return

    // The 1dp offset shifts the drawn line below the Box's bottom edge without changing the size
    // the Box measures.
    Spacer(
        modifier = Modifier
            .offset(y = 1.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(BeColorUsage.backgroundSurface)
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun drawToolBarCollapsed(
    state: TripDetailUiState,
    onExpandClick: () -> Unit, // Collapse -> Expand
    onTopActionClick: () -> Unit,
    onDailyCommuteInTripItemView: () -> Unit
) {
    val toolBarInfo = state.toolBarInfo ?: return

    val offlineAlertInfo = state.offlineAlertInfo
    if(!offlineAlertInfo?.message.isNullOrEmpty() && offlineAlertInfo?.isShow == true)
        return

    val topActionInfo = state.topActionInfo
    // A missing bottomSheetInfo counts as collapsed, so the suggestion row stays clickable and its
    // view callback can fire.
    val isCollapse = state.bottomSheetInfo?.isCollapse ?: true

    // Clipping here rounds the top corners of everything in the collapsed header, including the
    // stretched background image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        if (topActionInfo != null && topActionInfo.enabled) {
            // Keyed on Unit, this effect fires once when it enters composition while collapsed. If
            // isCollapse turns false, the effect leaves composition; when it turns true again, the
            // effect re-enters and fires again.
            if (isCollapse) LaunchedEffect(Unit) {
                onDailyCommuteInTripItemView()
            }
            Image(
                painter = painterResource(R.drawable.background_intrip_daily_commute_suggestion),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp),
                contentScale = ContentScale.FillBounds
            )

            // The row has the same 68dp height as the image, so it sits on top of it. Its 12dp
            // bottom padding keeps the content clear of the 12dp handle strip drawn later at the
            // bottom. Taps reach onTopActionClick only while collapsed.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .padding(
                        start = 12.dp,
                        top = 0.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    )
                    .clickableDebounce(
                        onClick = onTopActionClick,
                        enabled = isCollapse
                    )
                    .semantics(
                        mergeDescendants = false
                    ) {
                        // testTagsAsResourceId exposes the testTag below as a resource id to UI
                        // automation tools.
                        testTagsAsResourceId = true
                    }
                    .testTag("itemDailyCommuteInTrip"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically

            ) {
                Icon(
                    painter = painterResource(id = topActionInfo.iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .width(32.dp)
                        .height(32.dp),
                    tint = Color.Unspecified
                )

                // The weight gives the title all width left between the two icons. Titles longer
                // than two lines end in an ellipsis.
                Text(
                    text = topActionInfo.title,
                    modifier = Modifier
                        .weight(1f),
                    color = BeColorUsage.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = BeTypography.itemTitle
                )

                Icon(
                    painter = painterResource(R.drawable.be_ics_picon_arrows_chevron_right24),
                    contentDescription = "",
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .semantics(
                            mergeDescendants = false
                        ) {
                            testTagsAsResourceId = true
                        }
                        .testTag("icArrow"),
                    tint = BeColorUsage.iconPrimary
                )
            }
        }

        // This strip is drawn after the suggestion row, so it covers the row's bottom padding. Its
        // click is disabled at alpha 0, which keeps a fully faded handle from still expanding the
        // sheet.
        Box(
            modifier = Modifier
                .alpha(toolBarInfo.toolBarCollapsedAlpha)
                .fillMaxWidth()
                .height(12.dp)
                .background(
                    BeColorUsage.backgroundSurface,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .clickableDebounce(
                    onClick = onExpandClick,
                    enabled = toolBarInfo.toolBarCollapsedAlpha != 0f
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The handle is a 32x4dp rounded bar, pinned to the bottom centre of the 12dp strip.
            Spacer(
                modifier = Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .background(
                        BeColorUsage.handleIndicator,
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        }
    }
}

@Composable
private fun drawToolBarExpanded(
    state: TripDetailUiState,
    onCloseClick: () -> Unit, // Expand -> Collapse
    onHeightChanged: (height: Int) -> Unit,
){
    val toolBarInfo = state.toolBarInfo ?: return

    // The status bar inset is read in pixels and converted with the current density. For example,
    // 72px at density 3 gives 24dp.
    val statusBarHeightDp = with(LocalDensity.current) {
        WindowInsets.statusBars.getTop(this).toDp()
    }
    Column(
        modifier = Modifier
            .onSizeChanged {
                // This fires on every size change with the height in pixels. The height includes
                // the status bar padding and the divider, and it is reported even when the bar is
                // fully transparent, because alpha does not affect layout.
                onHeightChanged(it.height)
            }
            .alpha(toolBarInfo.toolBarExpandedAlpha)
            .fillMaxWidth()
            .background(BeColorUsage.backgroundSurface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp.plus(statusBarHeightDp),
                    end = 16.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The close icon is left out at alpha 0, so an invisible bar has no tappable close
            // button. The title then takes the freed width.
            if (toolBarInfo.toolBarExpandedAlpha != 0f) Icon(
                painter = painterResource(R.drawable.be_ics_picon_user_interface_close24),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableDebounce(
                        onCloseClick
                    ),
                tint = BeColorUsage.iconPrimary
            )

            // The -2dp offset nudges the drawn text upward without changing the row's measured
            // height.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-2).dp),
                text = toolBarInfo.toolBarExpandedTitle,
                color = BeColorUsage.textPrimary,
                style = BeTypography.toolbarTitle
            )
        }

        // This 1dp divider closes the bottom of the expanded bar and counts toward the height
        // passed to onHeightChanged.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    BeColorScheme.divider
                )
        )
    }
}
