/*
 * Renders the trip-detail card for a normal ride from a TripDetailRideInfo.NormalTripInfo, from
 * top to bottom: a header with the trip ID and creation time, the rider line, an optional
 * book-for-other line, a distance and ride-time summary, then the pickup, stop-point and drop-off
 * rows and a closing divider. The public composable keeps no state. All text and visibility flags
 * come from the model, and taps leave only through the three callbacks. The pickup and stop rows
 * share a layout: a left rail holds the marker and a divider stretched to the row's height, so the
 * rail reaches down to the next location. Stop markers are numbered bitmaps, and the drop-off
 * marker continues that count.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.asImageBitmap
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailRideInfo
import xyz.be.transport.presentation.confirm_booking.utils.createStopPointMarkerBitmap
import xyz.be.transport.presentation.ultis.defaultClick

/**
 * Builds the whole card in one Column. The children appear in a fixed order: header, rider name,
 * optional book-for-other line, summary box, then PickUpInfo, StopPointsInfo and DropOffInfo, then
 * a divider. Moving them changes the visual order of the route. The callbacks are only passed down
 * to the clickable elements, and nothing here calls them directly.
 */
@Composable
fun TripDetailNormalTripInfo(
    normalTripInfo: TripDetailRideInfo.NormalTripInfo,
    onCopyTripIdClick: () -> Unit,
    onChangePickUpClick: () -> Unit,
    onChangeDropOffClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BeColorUsage.backgroundPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The click modifier comes before the padding, so the whole padded row, including the icon
        // and the creation time, triggers onCopyTripIdClick, not just the trip ID text.
        Row(
            modifier = Modifier.defaultClick(onCopyTripIdClick).fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // This text has no weight, so the Row measures it before the weighted creation time. A
            // long trip ID keeps its width, and the time text only gets the space that is left.
            // The negative offset moves the glyphs without changing the measured size, so
            // neighbouring elements do not shift.
            Text(
                text = normalTripInfo.tripId,
                modifier = Modifier.offset(y = (-2).dp),
                color = BeColorUsage.textPrimary,
                style = BeTypography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_develop_copy24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.iconSecondary
            )
            // weight(1f) gives this text all remaining width, and TextAlign.End pushes the time to
            // the right edge. If the trip ID leaves little space, the time is the part that gets
            // cut to an ellipsis.
            Text(
                text = normalTripInfo.createTime,
                modifier = Modifier.weight(1f).offset(y = (-1).dp),
                color = BeColorUsage.textSecondary,
                style = BeTypography.captionMedium,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // No maxLines is set, so the rider name may wrap over several lines rather than being cut
        // off.
        Text(
            text = normalTripInfo.riderName,
            modifier = Modifier.fillMaxWidth().padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
            color = BeColorUsage.textSecondary,
            style = BeTypography.captionMedium,
            overflow = TextOverflow.Ellipsis
        )
        // The book-for-other line is left out entirely when the name is an empty string, so no
        // empty icon row or its 8dp bottom padding appears.
        if (normalTripInfo.bookForOtherName.isNotEmpty()) {
            BookForOtherComponent(normalTripInfo.bookForOtherName)
        }
        // height(IntrinsicSize.Min) fixes the row height to the taller of the two summary columns,
        // which lets the 1dp divider below use fillMaxHeight without expanding the row. The clip
        // and background come after the padding, so the rounded grey box sits inset 16dp from the
        // sides and 12dp above the next section.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min).padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ).clip(RoundedCornerShape(8.dp))
                .background(BeColorScheme.neutralLight),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both summary columns take weight 1f, so they split the width left after the 1dp
            // divider equally. Each title and value pair is centred in its half.
            Column(
                modifier = Modifier.weight(1f).padding(
                    start = 0.dp,
                    top = 8.dp,
                    end = 0.dp,
                    bottom = 8.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = normalTripInfo.totalDistanceTitle,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.labelMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = normalTripInfo.totalDistance,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.captionSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Vertical divider between the two summary halves. Its padding is applied before the
            // background, so the coloured line is the row height minus 24dp. For example, in a
            // 48dp-tall box the visible line is 24dp long and centred.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .padding(
                        start = 0.dp,
                        top = 12.dp,
                        end = 0.dp,
                        bottom = 12.dp,
                    )
                    .background(BeColorScheme.neutralMedium)
            )
            // Right half of the summary, laid out the same way as the left half but for the
            // ride-time title and value.
            Column(
                modifier = Modifier.weight(1f).padding(
                    start = 0.dp,
                    top = 8.dp,
                    end = 0.dp,
                    bottom = 8.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = normalTripInfo.rideTimeTitle,
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.labelMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = normalTripInfo.rideTime,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.captionSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Pickup, stops and drop-off are emitted in route order. StopPointsInfo emits nothing when
        // the list is empty, and the pickup rail then runs straight down to the drop-off row.
        PickUpInfo(normalTripInfo, onChangePickUpClick)
        StopPointsInfo(normalTripInfo)
        DropOffInfo(normalTripInfo, onChangeDropOffClick)
        // Closing divider for the card. The horizontal padding comes before the background, so the
        // 1dp line is inset 16dp on each side.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp,
                )
                .background(BeColorScheme.neutralLight)
        )
    }
}

/**
 * Component hiển thị thông tin book for other
 */
@Composable
private fun BookForOtherComponent(riderName: String) {
    // Shows the name passed in with a small 12dp icon. It is only called when the model's
    // book-for-other name is non-empty.
    Row(
        modifier = Modifier.padding(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 8.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(R.drawable.ic_in_trip_book_for_other),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        Text(
            text = riderName,
            modifier = Modifier.padding(
                start = 8.dp,
            ).offset(y = (-1).dp),
            color = BeColorUsage.textSecondary,
            style = BeTypography.captionMedium
        )
    }
}

/**
 * Pickup row: a left rail with the pickup icon and a divider, plus a content column with the
 * address and an optional change action. The row uses IntrinsicSize.Min so the rail's
 * fillMaxHeight can match the content's height.
 */
@Composable
private fun PickUpInfo(
    normalTripInfo: TripDetailRideInfo.NormalTripInfo,
    onChangePickUpClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // IntrinsicSize.Min makes the rail exactly as wide as the 24dp icon. fillMaxHeight makes
        // it as tall as the row, which leaves room for the weighted divider box below the icon.
        Column(
            modifier = Modifier.width(IntrinsicSize.Min).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Icon(
                painter = painterResource(R.drawable.be_ics_illicon_colored_trans_pickup),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            // weight(1f) gives the box all rail height left after the icon, and centring places
            // the 1dp divider under the middle of the icon.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                VerticalDashDivider()
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The address column is weighted, so the unweighted change action keeps its full
                // width at the end. Long addresses are cut to one line for the name and two lines
                // for the full address.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = normalTripInfo.pickUp.addressName,
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics(mergeDescendants = false) {}
                            .testTag("tvPickUpName"),
                        color = BeColorUsage.textPrimary,
                        style = BeTypography.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = normalTripInfo.pickUp.addressFull,
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics(mergeDescendants = false) {}
                            .testTag("tvPickUpAddress"),
                        color = BeColorUsage.textSecondary,
                        style = BeTypography.bodyRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // The Spacer sits inside the condition, so no empty 16dp gap is left when the
                // pickup cannot be changed.
                if (normalTripInfo.canChangePickUp) {
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = normalTripInfo.changePickUpTitle,
                        modifier = Modifier.offset(y = (-1).dp).defaultClick(onChangePickUpClick),
                        color = BeColorUsage.textHighlight,
                        style = BeTypography.bodyRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The divider sits inside the content column, so it starts after the icon rail rather
            // than at the card edge. Each 12dp spacer around it also adds to the row height that
            // the rail stretches to fill.
            Spacer(modifier = Modifier.height(12.dp))
            // Divider
            Spacer(
                modifier = Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(BeColorScheme.neutralLight)
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Emits one row per stop point, with the same rail and content layout as the pickup row but
 * without a change action.
 */
@Composable
private fun StopPointsInfo(
    normalTripInfo: TripDetailRideInfo.NormalTripInfo,
) {
    // The context is read once in composable scope, because the bitmap factory inside the loop
    // needs it and CompositionLocals can only be read during composition.
    val context = LocalContext.current
    // Markers are numbered from one: index 0 is labelled 1, index 1 is labelled 2. An empty list
    // produces no rows.
    normalTripInfo.stopPoints.forEachIndexed { index, point ->
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 0.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(IntrinsicSize.Min).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The marker is built as a bitmap for this stop number and converted for Compose.
                // Color.Unspecified keeps the bitmap's own colours instead of applying a tint.
                Icon(
                    bitmap = createStopPointMarkerBitmap(context, index + 1).asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
                // The rail divider fills the height left under the marker, linking this stop to
                // the next row.
                Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    VerticalDashDivider()
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = point.addressName,
                    modifier = Modifier
                        .offset(y = (-2).dp)
                        .semantics(mergeDescendants = false) {}
                        .testTag("tvStopPointName"),
                    color = BeColorUsage.textPrimary,
                    style = BeTypography.titleMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = point.addressFull,
                    modifier = Modifier
                        .offset(y = (-2).dp)
                        .semantics(mergeDescendants = false) {}
                        .testTag("tvStopPointAddress"),
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.bodyRegular,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Same divider and spacing as the pickup row, so the stop rows line up with it and
                // their rails stay continuous.
                Spacer(modifier = Modifier.height(12.dp))
                // Divider
                Spacer(
                    modifier = Modifier.fillMaxWidth()
                        .height(1.dp)
                        .background(BeColorScheme.neutralLight)
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Drop-off row, the last location. It has no rail divider because nothing follows it, and its
 * height comes from the address, the optional change action and the optional description.
 */
@Composable
private fun DropOffInfo(
    normalTripInfo: TripDetailRideInfo.NormalTripInfo,
    onChangeDropOffClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min).padding(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 0.dp,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With stops present, the marker number continues the stop sequence. For example, two
        // stops are labelled 1 and 2, and the drop-off is labelled 3. With no stops, the plain
        // drop-off drawable is used instead.
        if (normalTripInfo.stopPoints.isNotEmpty()) {
            Icon(
                bitmap = createStopPointMarkerBitmap(LocalContext.current, normalTripInfo.stopPoints.size + 1).asImageBitmap(),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.be_ics_illicon_colored_dropoff),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = normalTripInfo.dropOff.addressName,
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics(mergeDescendants = false) {}
                            .testTag("tvDropOffName"),
                        color = BeColorUsage.textPrimary,
                        style = BeTypography.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = normalTripInfo.dropOff.addressFull,
                        modifier = Modifier
                            .offset(y = (-2).dp)
                            .semantics(mergeDescendants = false) {}
                            .testTag("tvDropOffAddress"),
                        color = BeColorUsage.textSecondary,
                        style = BeTypography.bodyRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                if (normalTripInfo.canChangeDropOff) {
                    Spacer(modifier = Modifier.width(16.dp))
                    // The change action is shown whenever canChangeDropOff is true.
                    // isChangeDropOffEnable is passed to the click modifier and also chooses
                    // between the highlight and disabled colours, so the text looks unavailable
                    // when the flag is false.
                    Text(
                        text = normalTripInfo.changeDropOffTitle,
                        modifier = Modifier.offset(y = (-1).dp)
                            .defaultClick(onChangeDropOffClick, normalTripInfo.isChangeDropOffEnable),
                        color = if (normalTripInfo.isChangeDropOffEnable) {
                            BeColorUsage.textHighlight
                        } else {
                            BeColorUsage.textDisabled
                        },
                        style = BeTypography.bodyRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The description is only shown when its own flag is set, regardless of
            // canChangeDropOff. It has no maxLines, so the full text wraps.
            if (normalTripInfo.isShowChangeDropOffDescription) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = normalTripInfo.changeDropOffDescription,
                    color = BeColorUsage.textSecondary,
                    style = BeTypography.bodyRegular
                )
            }
            // Bottom spacing only. The card's own closing divider follows right after this row.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
