/*
 * Renders the rows of a location search suggestion list with Jetpack Compose, each row built from
 * a PadPopularAddressEntity. Both row composables share one layout: a padded, clickable Row with a
 * 24 dp leading icon, a weighted text column holding a title over an address, and a trailing
 * bookmark image that appears only when showSaved is true. The current-location variant uses a
 * fixed icon and a localized title. The general variant uses the entity's name, an icon chosen by
 * whether iconUrl is empty, and an address prefixed through distanceOf. Row taps and bookmark taps
 * go to separate callbacks.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.util.withTestTag
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.utils.formatDistance

/**
 * Row for the device's current location; the title comes from a string resource rather than the
 * entity, and only address and showSaved are read from data.
 */
@Composable
fun SuggestItemCurrentLocationView(
    data: PadPopularAddressEntity,
    onSaveClick: () -> Unit = {},
    onClick: () -> Unit
) {
    // Background comes before padding, so the fill also covers the 16 dp side and 12 dp vertical
    // insets.
    Row(
        modifier = Modifier
            .background(BeColorScheme.backgroundColor)
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .clickableOnce(
                onClick = { onClick() }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image inside is 24 dp, the same as the circle, so it covers the whole circle; the
        // child's align(Center) takes precedence over the box's TopStart alignment.
        Box(
            modifier = Modifier
                .background(
                    BeColorScheme.iconBackground,
                    CircleShape
                )
                .width(24.dp)
                .height(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            beImage(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .align(Alignment.Center),
                resourceID = R.drawable.be_ics_illicon_colored_current_location
            )
        }
        // weight(1f) gives the text column all width left after the icon and bookmark, so long
        // text wraps and ellipsizes instead of pushing the bookmark off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f, false) lets the title shrink to fit without forcing it to fill the
                // row, and it is cut with an ellipsis after two lines.
                Text(
                    text = stringResource(R.string.text_current_location),
                    modifier = Modifier
                        .semantics {
                            // Exposes the testTag below as a resource id so UI automation tools
                            // can find this node.
                            testTagsAsResourceId = true
                            contentDescription = ""
                        }
                        .testTag("text_current_location")
                        .padding(end = 4.dp)
                        .weight(1f, false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = BeTypograpphyV3.label.toTextStyle()
                )
            }
            Text(
                text = data.address,
                modifier = Modifier.withTestTag("suggest_item_current_location_address"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BeTypograpphyV3.body.toTextStyle().copy(color = BeColorUsage.textColor)
            )
        }

        // clickableOnce is applied before padding and size, so the tappable area spans 18 + 20 + 6
        // = 44 dp wide, while the icon itself is 20 dp.
        if (data.showSaved) {
            beImage(
                modifier = Modifier.withTestTag("suggest_item_current_location_save")
                    .clickableOnce(
                        onClick = {
                            onSaveClick()
                        }
                    )
                    .padding(start = 18.dp, end = 6.dp)
                    .align(Alignment.CenterVertically)
                    .width(20.dp)
                    .height(20.dp),
                resourceID = R.drawable.be_ics_picon_userinterface_bookmark_outline_24,
                colorFilter = ColorFilter.tint(BeColorUsage.iconTint)
            )
        }
    }
}

/**
 * General suggestion row; both callbacks default to no-ops, so a caller may render it without
 * handling taps.
 */
@Composable
fun SuggestItemView(
    data: PadPopularAddressEntity,
    onSaveClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .background(BeColorScheme.backgroundColor)
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .clickableOnce(
                onClick = { onClick() }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an empty iconUrl, a tinted pin is drawn inside a circle. Otherwise iconUrl goes to
        // beImage as rawURL together with the same pin resource, and no circle is drawn.
        if (data.iconUrl.isEmpty()) {
            Box(
                modifier = Modifier
                    .background(
                        BeColorScheme.iconBackground,
                        CircleShape
                    )
                    .width(24.dp)
                    .height(24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A 16 dp pin centered in the 24 dp circle leaves a 4 dp ring of the icon
                // background on each side.
                beImage(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .align(Alignment.Center),
                    resourceID = R.drawable.be_ics_picon_map_pin24,
                    colorFilter = ColorFilter.tint(BeColorUsage.iconTint)
                )
            }
        } else {
            beImage(
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                rawURL = data.iconUrl,
                resourceID = R.drawable.be_ics_picon_map_pin24,
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same sizing rules as the current-location title, but the text is the entity's
                // addressName.
                Text(
                    text = data.addressName,
                    modifier = Modifier
                        .semantics {
                            testTagsAsResourceId = true
                            contentDescription = ""
                        }
                        .testTag("text_receiver_name")
                        .padding(end = 4.dp)
                        .weight(1f, false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = BeTypograpphyV3.label.toTextStyle()
                )
            }
            // The distance prefix is joined directly to the address. For example, a distance of
            // 0.0 shows only the address, while any other value shows the formatted distance, a
            // spaced bullet, then the address.
            Text(
                text = distanceOf(data.distance.toDouble()) + data.address,
                modifier = Modifier.withTestTag("suggest_item_address"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BeTypograpphyV3.body.toTextStyle().copy(color = BeColorUsage.textColor)
            )
        }

        // Same 44 dp tappable bookmark as in the current-location row, with its own test tag.
        if (data.showSaved) {
            beImage(
                modifier = Modifier.withTestTag("suggest_item_current_location_save_false")
                    .clickableOnce(
                        onClick = {
                            onSaveClick()
                        }
                    )
                    .padding(start = 18.dp, end = 6.dp)
                    .align(Alignment.CenterVertically)
                    .width(20.dp)
                    .height(20.dp),
                resourceID = R.drawable.be_ics_picon_userinterface_bookmark_outline_24,
                colorFilter = ColorFilter.tint(BeColorUsage.iconTint)
            )
        }
    }
}

/**
 * Returns an empty string only when distance is exactly 0.0; every other value, negatives
 * included, is formatted by formatDistance and followed by " • " as the separator.
 */
@Composable
private fun distanceOf(distance: Double): String {
    return if (distance == 0.0) {
        ""
    } else {
        "${formatDistance(distance)} \u2022 "
    }
}
