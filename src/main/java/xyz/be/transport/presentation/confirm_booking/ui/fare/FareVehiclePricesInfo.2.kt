/*
 * Renders one row of a vehicle fare list inside a lazy list: an image on the left, a middle column
 * with the name, an optional seat count, an optional tag and a description, and a right column
 * with the fare, an optional surge icon and an optional struck-through old fare. Everything shown
 * comes from one VehicleItem.PriceItem. The only event is onSelect with that same item when the
 * row is tapped. Which optional parts appear depends only on the item's flags and on whether its
 * label and old-fare strings are empty.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import xyz.be.customer.R
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickWithoutRipple

/**
 * One selectable vehicle row with its image, name, seats, tag, fare and old fare.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun VehiclePrice(
    scope: LazyItemScope,
    priceItem: VehicleItem.PriceItem,
    imageLoader: ImageLoader,
    onSelect: (VehicleItem.PriceItem) -> Unit
) {
    val colorUsage = BeColorUsage
    // The LazyItemScope receiver is needed because animateItemPlacement exists only on it, so this
    // composable can only be called from inside a lazy list item, where the row animates when its
    // position in the list changes.
    with(scope) {
        // Modifier order matters here: background and the tap handler come before padding. So the
        // whole 64dp-high, full-width area is tinted and clickable, including the 16dp side
        // padding, and only the content is inset.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .animateItemPlacement()
                .background(colorUsage.backgroundPrimary())
                .clickWithoutRipple({ onSelect(priceItem) })
                .semantics {
                    // Turning on testTagsAsResourceId lets UI automation tools find this row's
                    // testTag, and the nested ones below, as resource ids.
                    testTagsAsResourceId = true
                    // Builds a distinct label for each row from its id: vehicleId 7 gives
                    // "vehicleType_7". Tests can then pick one vehicle among rows that share the
                    // same tags.
                    contentDescription = "vehicleType_${priceItem.vehicleId}"
                }
                .testTag("xyz.be.customer:id/llItemVehicle")
                .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            // The image is fixed at 40 by 40dp and the loading slot is empty, so nothing is drawn
            // until the image arrives. The row's fixed 64dp height keeps the layout from shifting
            // meanwhile.
            SubcomposeAsyncImage(
                model = priceItem.vehicleImageUrl,
                contentDescription = "",
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("xyz.be.customer:id/ivVehicle"),
                loading = { }
            )
            // weight(1f) gives this column all the width left after the image and the fare column.
            // The fare column therefore keeps its natural width and stays at the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the route name and the vehicle name are passed in; how they are shown
                    // is decided inside vehicleNameComponent.
                    vehicleNameComponent(priceItem.fixedRouteName, priceItem.vehicleName)
                    // The seat count appears only when isShowVehicleMaxSeat is set. The number is
                    // printed with toString, so a maximum of 4 shows as "4" next to a 12dp person
                    // icon.
                    if (priceItem.isShowVehicleMaxSeat) {
                        Row(
                            modifier = Modifier.padding(bottom = 1.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // The icon and the number are each moved 1dp down with offset. This
                            // shifts only where they are drawn, not their measured size, so the
                            // row's layout is unchanged.
                            Icon(
                                painter = painterResource(R.drawable.be_ics_picon_user_profile24),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .offset(y = 1.dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/imgSeat"),
                                tint = colorUsage.iconSecondary()
                            )
                            Text(
                                text = priceItem.vehicleMaximumSeat.toString(),
                                style = BeTypography.caption(),
                                color = colorUsage.textSecondary(),
                                modifier = Modifier
                                    .offset(y = 1.dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/tvSeat")
                            )
                        }
                    }
                    // An empty label skips the tag entirely, so no empty pill is drawn.
                    if (priceItem.vehicleLabel.isNotEmpty()) {
                        // widthIn(min = 24.dp) keeps even a one-letter tag at least 24dp wide.
                        // clip comes before background so the tint gets the 4dp rounded corners.
                        // The box is offset 1dp down while its text is offset 1dp up, so the pill
                        // moves but the text stays put.
                        Box(
                            modifier = Modifier
                                .widthIn(min = 24.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(BeColorScheme.tagBackground())
                                .padding(horizontal = 4.dp)
                                .offset(y = 1.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // A long label is cut to one line with an ellipsis rather than
                            // wrapping past the row's fixed height.
                            Text(
                                text = priceItem.vehicleLabel,
                                color = colorUsage.textOnTag(),
                                overflow = TextOverflow.Ellipsis,
                                style = BeTypography.overline(),
                                maxLines = 1,
                                modifier = Modifier
                                    .padding(bottom = 1.dp)
                                    .offset(y = (-1).dp)
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("xyz.be.customer:id/tvVehicleTag")
                            )
                        }
                    }
                }
                // fixedRouteName is passed along with the description, so what VehicleDescription
                // shows may depend on the route as well.
                VehicleDescription(priceItem.vehicleDescription, priceItem.fixedRouteName)
            }
            // This column has no weight, so it is measured at its natural width. End alignment
            // right-aligns the old fare under the current fare.
            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                val beTypography = BeTypography
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // vehicleFare is a ready-made string shown verbatim; no formatting happens
                    // here.
                    Text(
                        text = priceItem.vehicleFare,
                        style = beTypography.titleSmall(),
                        color = colorUsage.textPrimary(),
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/tvVehicleFare")
                    )
                    // The surge icon appears only when isShowVehicleSurge is set. It loads
                    // vehicleSurgeImageRes through the imageLoader supplied by the caller.
                    if (priceItem.isShowVehicleSurge) {
                        AsyncImage(
                            model = priceItem.vehicleSurgeImageRes,
                            contentDescription = "",
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .width(12.dp)
                                .height(12.dp)
                                .offset(y = (-1).dp)
                                .semantics { testTagsAsResourceId = true }
                                .testTag("xyz.be.customer:id/ivSurge")
                        )
                    }
                }
                // The old fare is shown only when its string is non-empty, struck through in the
                // disabled color. With a discount, the new fare sits above the crossed-out old
                // one.
                if (priceItem.vehicleOldFare.isNotEmpty()) {
                    Text(
                        text = priceItem.vehicleOldFare,
                        style = beTypography.caption()
                            .copy(textDecoration = TextDecoration.LineThrough),
                        color = colorUsage.textDisabled(),
                        modifier = Modifier
                            .offset(y = (-1).dp)
                            .semantics { testTagsAsResourceId = true }
                            .testTag("xyz.be.customer:id/tvVehicleOldFare")
                    )
                }
            }
        }
    }
}
