/*
 * Renders a pool trip's detail card in Compose. The card has a header with the trip id, a copy
 * icon and the creation time, then the vehicle name, a two-cell strip for distance and ride time,
 * and one row per route point, closed by a divider. TripDetailPoolTripInfo builds the point list
 * and passes each point to RouteInfoItem with a flag saying whether it is the last one. That flag
 * decides whether the dashed connector from VerticalDashDivider and the separator under the row
 * are drawn. No state is kept: every value is read from PoolTripInfo on each recomposition, and
 * user actions go back to the caller through the three callbacks, fired via clickableDebounce.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.datastructure.RoutePoint
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailRideInfo
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Lays out the card top to bottom in a single Column. The callbacks are not called here; they are
 * only attached to click modifiers, so the caller decides what copying or changing a location
 * does.
 */
@Composable
fun TripDetailPoolTripInfo(
    poolTripInfo: TripDetailRideInfo.PoolTripInfo,
    onCopyTripIdClick: () -> Unit,
    onChangePickUpClick: () -> Unit,
    onChangeDropOffClick: () -> Unit,
) {
    // Without route points, fall back to the trip's own pick-up and drop-off
    val points = poolTripInfo
        .routePoints
        .ifEmpty {
            // Both fallback points have isOwner = true. RouteInfoItem therefore shows them with
            // the owner icons, the full address and the change actions, and the list always has
            // two entries, so the first gets a connector and the second is last.
            listOf(
                RoutePoint(
                    address_name = poolTripInfo.pickUp.addressName,
                    address = poolTripInfo.pickUp.address(),
                    isPickup = true,
                    isOwner = true,
                ), RoutePoint(
                    address_name = poolTripInfo.dropOff.addressName,
                    address = poolTripInfo.dropOff.address(),
                    isPickup = false,
                    isOwner = true,
                )
            )
        }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.surfaceBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickableDebounce comes before padding, so the touch area covers the whole padded header
        // row, not just the trip id and the copy icon.
        Row(
            modifier = Modifier
                .clickableDebounce(onCopyTripIdClick)
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 12.dp,
                    bottom = 0.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The negative offset only moves where the text is drawn; the row still measures it at
            // its normal position, so siblings are not shifted.
            Text(
                text = poolTripInfo.tripId,
                modifier = Modifier.offset(y = (-2).dp),
                color = BeColorUsage.textPrimary,
                style = BeTypography.titleSmall,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.width(4.dp))
            val icon = painterResource(id = R.drawable.be_ics_picon_develop_copy24)
            Icon(
                painter = icon,
                contentDescription = "",
                modifier = Modifier.width(16.dp).height(16.dp),
                tint = BeColorUsage.iconTint
            )
            // Row measures unweighted children first. The trip id and the icon take their width,
            // and this weighted text gets the rest, with the time aligned to the right edge. A
            // long trip id leaves less room here, and the time ellipsizes on its single line.
            Text(
                text = poolTripInfo.createTime,
                modifier = Modifier
                    .weight(1f)
                    .offset(y = (-1).dp),
                color = BeColorUsage.textSecondary,
                style = BeTypography.caption,
                textAlign = TextAlign.End, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
        // No maxLines is set, so a long vehicle name wraps onto extra lines instead of being cut.
        Text(
            text = poolTripInfo.vehicleName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 0.dp,
                    bottom = 8.dp
                ),
            color = BeColorUsage.textSecondary,
            style = BeTypography.caption,
            overflow = TextOverflow.Ellipsis
        )
        // IntrinsicSize.Min makes the row as tall as its tallest column, which lets the
        // fillMaxHeight divider below match it. Padding comes before clip and background, so the
        // rounded grey box sits inside the 16dp side margins and above the 12dp bottom gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 0.dp,
                    bottom = 12.dp
                )
                .clip(shape = RoundedCornerShape(8.dp))
                .background(BeColorScheme.divider),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both stat columns use weight 1f, so they split the width equally whatever the text
            // lengths; the divider's 1dp is taken out first.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 8.dp,
                        bottom = 8.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = poolTripInfo.totalDistance,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.statValue,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = poolTripInfo.totalDistanceTitle,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.statLabel,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
            // Padding comes before background, so the 1dp line is painted only in the middle, 12dp
            // short of the strip's top and bottom edges.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    )
                    .background(BeColorScheme.dividerOnSurface)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 0.dp,
                        end = 0.dp,
                        top = 8.dp,
                        bottom = 8.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = poolTripInfo.rideTime,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.statValue,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = poolTripInfo.rideTimeTitle,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.statLabel,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
        }
        // isLast is true only for the final index. For three points, indices 0 and 1 draw a
        // connector and a separator, and index 2 draws neither, so the route ends cleanly at the
        // last icon.
        points.forEachIndexed { idx, item ->
            RouteInfoItem(
                poolTripInfo = poolTripInfo,
                isLast = idx == points.size - 1,
                point = item,
                onChangePickUpClick = onChangePickUpClick,
                onChangeDropOffClick = onChangeDropOffClick
            )
        }
        // Padding comes before background, so this 1dp line is inset 16dp from each side instead
        // of spanning the full card width.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 0.dp,
                    bottom = 0.dp
                )
                .background(BeColorScheme.divider)
        )
    }
}

/**
 * Draws one route point: an icon column on the left, and on the right the label, an optional
 * address and an optional change action. The opt-in is needed because testTagsAsResourceId is an
 * experimental semantics property.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RouteInfoItem(
    poolTripInfo: TripDetailRideInfo.PoolTripInfo,
    isLast: Boolean,
    point: RoutePoint,
    onChangePickUpClick: () -> Unit,
    onChangeDropOffClick: () -> Unit,
) {
    // IntrinsicSize.Min gives the row the height of its text column. The icon column's
    // fillMaxHeight then stretches to that height, so the dashed connector reaches the bottom of
    // the row and meets the next point's icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 0.dp,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The comparisons with true count a null isOwner or isPickup as false. A point with
            // null flags therefore gets the other-rider drop-off icon.
            val icon = if (point.isOwner == true) {
                if (point.isPickup == true) {
                    R.drawable.be_ics_illicon_colored_trans_pickup
                } else {
                    R.drawable.be_ics_illicon_colored_dropoff
                }
            } else {
                if (point.isPickup == true) {
                    R.drawable.be_ics_illicon_colored_carpool_pickup
                } else {
                    R.drawable.be_ics_illicon_colored_carpool_dropoff
                }
            }
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with one
            // colour.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.width(24.dp).height(24.dp),
                tint = Color.Unspecified
            )
            if (!isLast) {
                // The column's width is the intrinsic minimum, which is the 24dp icon's width. The
                // Box fills that width and, through weight, the height left under the icon, and
                // centers the 1dp dashed line beneath the icon.
                Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    VerticalDashDivider()
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Here a null isOwner counts as false, matching the icon choice above.
                val isOwner = point.isOwner ?: false
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Owner points show their own address name, or an empty string when it is
                    // null. Other riders' points show only a generic localized pick-up or drop-off
                    // title in the muted colour, and no address line follows. Every row reuses the
                    // same test tag, whether it is a pick-up or a drop-off.
                    Text(
                        text = if (isOwner) point.address_name.orEmpty() else if (point.isPickup == true) Utils.getString(R.string.title_other_pick_up_location) else Utils.getString(R.string.title_other_drop_off_location),
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics {
                                // This exposes the test tag as a view resource id, so UI
                                // Automator-style tests can find the node by tag.
                                testTagsAsResourceId = true
                            }
                            .testTag(tag = "tvPickUpName"),
                        color = if (isOwner) BeColorUsage.textPrimary else BeColorUsage.textMuted,
                        style = BeTypography.titleSmall,
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    // The second line of address text shows only for owner points and may wrap to
                    // two lines before ellipsizing.
                    if (isOwner) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = point.address.orEmpty(),
                            modifier = Modifier
                                .offset(y = (-2).dp)
                                .semantics {
                                    testTagsAsResourceId = true
                                }
                                .testTag(tag = "tvPickUpAddress"),
                            color = BeColorUsage.textSecondary,
                            style = BeTypography.bodySmall,
                            maxLines = 2, overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Change actions appear only on owner points, chosen by isPickup, where null means
                // drop-off. Pick-up shows whenever isCanChangePickUp is set and is always styled
                // as an action. Drop-off shows when isCanChangeDropOff is set, and
                // isChangeDropOffEnable is both passed to clickableDebounce and used to pick the
                // action or disabled colour.
                if (isOwner) {
                    if (point.isPickup == true) {
                        if (poolTripInfo.isCanChangePickUp) {
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(
                                text = poolTripInfo.changePickUpTitle,
                                modifier = Modifier
                                    .offset(y = (-1).dp)
                                    .clickableDebounce(onChangePickUpClick),
                                color = BeColorUsage.textAction,
                                style = BeTypography.bodySmall,
                                maxLines = 1, overflow = TextOverflow.Ellipsis
                            )
                        }
                    } else {
                        if (poolTripInfo.isCanChangeDropOff) {
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(
                                text = poolTripInfo.changeDropOffTitle,
                                modifier = Modifier
                                    .offset(y = (-1).dp)
                                    .clickableDebounce(onChangeDropOffClick, poolTripInfo.isChangeDropOffEnable),
                                color = if (poolTripInfo.isChangeDropOffEnable) BeColorUsage.textAction else BeColorUsage.textDisabled,
                                style = BeTypography.bodySmall,
                                maxLines = 1, overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
            // This 12dp gap is always added. The separator and a second 12dp gap come only between
            // rows, so the last row ends right after its text.
            Spacer(modifier = Modifier.height(12.dp))
            if (!isLast) {
                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(BeColorScheme.divider))
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Draws a dashed vertical hairline filling its parent's height in a 1dp-wide canvas.
 */
@Composable
internal fun VerticalDashDivider() {
    Canvas(modifier = Modifier.fillMaxHeight().width(1.dp)) {
        val dashWidth = 4.dp.toPx()    // chiều dài mỗi vạch
        val gapWidth = 3.dp.toPx()     // khoảng trống

        // The line runs along x = 0 from the top of the canvas to its full height. The intervals
        // alternate on and off lengths, so the pattern starts with a dash at the top. For example,
        // a 70dp height gives ten 7dp cycles of a 4dp dash and a 3dp gap.
        drawLine(
            color = BeColorScheme.dashLine,
            start = Offset(0f, 0f),
            end = Offset(0f, size.height),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(dashWidth, gapWidth)
            )
        )
    }
}
