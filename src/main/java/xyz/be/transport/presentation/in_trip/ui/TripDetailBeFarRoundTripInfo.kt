/*
 * The ride card of a BeFar round trip: the trip id (tapping it copies the id) and the vehicle,
 * then the going way and the return way, each with its title, creation time, distance and time
 * figures and its pick-up and drop-off addresses. Only the going way can change its pick-up.
 */
package xyz.be.transport.presentation.in_trip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.in_trip.uistate.TripDetailRideInfo
import xyz.be.transport.presentation.ultis.clickableDebounce
import xyz.be.transport.presentation.ultis.defaultClick

// The round trip's card: its id (tap copies it), its vehicle, then the going way and the return way.
@Composable
fun TripDetailBeFarRoundTripInfo(
    beFarRoundTripInfo: TripDetailRideInfo.BeFarRoundTripInfo,
    onCopyTripIdClick: () -> Unit,
    onChangePickUpClick: () -> Unit,
) {
    // The two ways are read once here, and each RoundTripWay call below takes its fields from only
    // one of them. Only the going way is ever wired to onChangePickUpClick.
    val goWay = beFarRoundTripInfo.goWayInfo
    val returnWay = beFarRoundTripInfo.returnWayInfo
    Column(
        modifier = Modifier.fillMaxWidth().background(BeColorUsage.backgroundPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row, id text and copy icon together, is the tap target for onCopyTripIdClick.
        // defaultClick comes before padding, so the 12 dp top and 16 dp side insets are inside the
        // tappable area too.
        Row(
            modifier = Modifier.defaultClick(onCopyTripIdClick).fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A long id is cut to a single line ending in an ellipsis.
            Text(
                text = beFarRoundTripInfo.tripId,
                color = BeColorUsage.textPrimary,
                style = BeTypography.titleMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The icon has an empty content description and the secondary tint; it sits 4 dp after
            // the id text.
            Icon(
                painter = painterResource(R.drawable.be_ics_picon_develop_copy24),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = BeColorUsage.iconSecondary
            )
        }
        // With no maxLines a long vehicle name wraps onto more lines. The 8 dp bottom padding is
        // the gap before the going way.
        Text(
            text = beFarRoundTripInfo.vehicleName,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = BeColorUsage.textSecondary,
            style = BeTypography.captionMedium,
            overflow = TextOverflow.Ellipsis
        )
        // The going way shows two figures in this order: distance, then ride time. Its change link
        // is passed only when canChangePickUp is true; otherwise it gets an empty title, which
        // RoundTripWay treats as no link. A true flag with an empty changePickUpTitle also shows
        // no link.
        RoundTripWay(
            title = goWay.title,
            createTime = goWay.createTime,
            figures = listOf(goWay.totalDistanceTitle to goWay.totalDistance, goWay.rideTimeTitle to goWay.rideTime),
            pickUp = goWay.pickUp,
            dropOff = goWay.dropOff,
            changePickUpTitle = if (goWay.canChangePickUp) goWay.changePickUpTitle else "",
            onChangePickUpClick = onChangePickUpClick
        )
        // The second figure joins the non-empty waiting times with " / " in the order estimate,
        // actual, driver. For example, "5 min", "" and "3 min" give "5 min / 3 min". If all three
        // are empty, the waiting-time title shows over an empty value. The return way never shows
        // a change link and its click does nothing.
        RoundTripWay(
            title = returnWay.title,
            createTime = returnWay.createTime,
            figures = listOf(
                returnWay.totalDistanceTitle to returnWay.totalDistance,
                returnWay.waitingTimeTitle to listOf(
                    returnWay.estimateWaitingTime,
                    returnWay.actualWaitingTime,
                    returnWay.driverWaitingTime
                ).filter { it.isNotEmpty() }.joinToString(" / ")
            ),
            pickUp = returnWay.pickUp,
            dropOff = returnWay.dropOff,
            changePickUpTitle = "",
            onChangePickUpClick = {}
        )
        // A 1 dp full-width neutralLight line closes the card under the return way.
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(BeColorScheme.neutralLight))
    }
}

// One way of the round trip; the change action shows only when changePickUpTitle is not empty.
@Composable
private fun RoundTripWay(
    title: String,
    createTime: String,
    figures: List<Pair<String, String>>,
    pickUp: TripDetailRideInfo.Address,
    dropOff: TripDetailRideInfo.Address,
    changePickUpTitle: String,
    onChangePickUpClick: () -> Unit,
) {
    // Each way has 16 dp of padding at the sides and 12 dp below, and that bottom padding is the
    // only space between the two stacked ways.
    Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 12.dp)) {
        // Unweighted children are measured first, so the creation time keeps its full width and
        // the weighted title takes what is left, ellipsizing if needed.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = createTime,
                color = BeColorUsage.textSecondary,
                style = BeTypography.captionMedium,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // clip comes before background so the neutralLight fill follows the 8 dp rounded corners.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(BeColorScheme.neutralLight)
                .padding(vertical = 8.dp)
        ) {
            // weight(1f) splits the strip equally, so two figures get half the width each. An
            // empty list leaves only the strip's 8 dp vertical padding.
            figures.forEach { (figureTitle, figure) ->
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = figureTitle,
                        color = BeColorUsage.textPrimary,
                        style = BeTypography.labelMedium,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = figure,
                        color = BeColorUsage.textSecondary,
                        style = BeTypography.captionSmall,
                        maxLines = 1
                    )
                }
            }
        }
        // The list puts pick-up at index 0 and drop-off at index 1, each after an 8 dp gap. The
        // name is limited to one line and the full address to two.
        listOf(pickUp, dropOff).forEachIndexed { index, address ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = address.addressName,
                color = BeColorUsage.textPrimary,
                style = BeTypography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = address.addressFull,
                color = BeColorUsage.textSecondary,
                style = BeTypography.captionMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Only the pick-up entry can carry the link. Unlike the id row it uses
            // clickableDebounce, and the link text sits 4 dp below the address.
            if (index == 0 && changePickUpTitle.isNotEmpty()) {
                Text(
                    text = changePickUpTitle,
                    modifier = Modifier.padding(top = 4.dp).clickableDebounce(onChangePickUpClick),
                    color = BeColorUsage.textLink,
                    style = BeTypography.labelMedium
                )
            }
        }
    }
}
