/*
 * Renders one saved-address row in the location search list: a round icon picked by address type,
 * a name line, a grey line with an optional distance prefix and the address, and, for OTHER
 * addresses only, an edit icon. The name comes from nameOf and the distance prefix from
 * distanceOf, and both are read during composition. Tapping the row passes the same SavedAddress
 * to onItemSelected, and tapping the edit icon passes it to onEdit. Whether the name is
 * highlighted against the typed query is decided by the item's own enableHighlight flag, not by
 * the query.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType.HOME
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType.OTHER
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType.WORK
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.utils.formatDistance

/**
 * Both callbacks default to no-ops, so a caller that omits onEdit still shows the edit icon on
 * OTHER items, but tapping it does nothing.
 */
@Composable
internal fun SavedItemView(
    data: SuggestionUI.SavedAddress,
    searchQuery: String,
    onItemSelected: (SuggestionUI.SavedAddress) -> Unit = {},
    onEdit: (SuggestionUI.SavedAddress) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(BeColorScheme.backgroundSurface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The click handler sits on this inner Row, inside the padding, so the 16dp/12dp insets
        // belong to the tappable area and the outer Column does not react to taps.
        Row(
            modifier = Modifier
                .padding(top = 12.dp, bottom = 12.dp, start = 16.dp, end = 16.dp)
                .clickableOnce { onItemSelected(data) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 24dp circle holds a 16dp icon that is centered by its own align(Center), so the
            // TopStart contentAlignment here has no visible effect on it.
            Box(
                modifier = Modifier
                    .background(color = BeColorScheme.backgroundIconContainer, shape = CircleShape)
                    .width(24.dp)
                    .height(24.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                beImage(
                    resId = when (data.type) {
                        HOME -> R.drawable.be_ics_picon_user_interface_home_1_24
                        WORK -> R.drawable.be_ics_picon_biz_finance_office24
                        OTHER -> R.drawable.be_ics_picon_map_bookmark24
                    },
                    colorFilter = ColorFilter.tint(color = BeColorUsage.iconDefault),
                    modifier = Modifier
                        .withTestTag("search_result_item_icon_save_true")
                        .width(16.dp)
                        .height(16.dp)
                        .align(Alignment.Center),
                )
            }

            // Weight 1f makes the text column take all the width the icon and the optional edit
            // icon leave, so long text wraps or ellipsizes instead of pushing the edit icon off
            // the row.
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val textAbbr = nameOf(data)
                    // One modifier is shared by both branches, so highlighted and plain names get
                    // the same test tag and padding. weight(1f, fill = false) lets a long name
                    // shrink to fit the row without forcing a short name to stretch.
                    val textReceiverNameModifier = Modifier
                        .semantics {
                            testTagsAsResourceId = true
                            contentDescription = ""
                        }
                        .testTag(tag = "text_receiver_name")
                        .padding(end = 4.dp)
                        .weight(1f, fill = false)
                    if (data.enableHighlight) {
                        HighlightVietnameseSearchTextWithoutAccents(
                            modifier = textReceiverNameModifier,
                            text = textAbbr,
                            searchText = searchQuery,
                        )
                    } else {
                        Text(
                            text = textAbbr,
                            modifier = textReceiverNameModifier,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = BeTypograpphyV3.label.toTextStyle(),
                        )
                    }
                }

                // The prefix is empty only when distance is exactly 0.0, so such an item shows
                // just the address, while any other distance shows the formatted value and a
                // bullet before the address.
                Text(
                    text = distanceOf(data.distance.toDouble()) + data.address,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = BeTypograpphyV3.caption.toTextStyle().copy(
                        color = BeColorUsage.textSecondary,
                    ),
                    modifier = Modifier.withTestTag("search_result_item_address")
                )
            }
            // Only OTHER addresses can be edited from here; HOME and WORK rows never get this icon
            // or its onEdit tap target.
            if (data.type == OTHER) {
                beImage(
                    resId = R.drawable.be_ics_picon_user_interface_bookmark_edit_24s,
                    colorFilter = ColorFilter.tint(color = BeColorUsage.iconAction),
                    modifier = Modifier
                        .withTestTag("search_result_item_save_true")
                        .padding(start = 18.dp, end = 6.dp)
                        .align(Alignment.CenterVertically)
                        .width(20.dp)
                        .height(20.dp)
                        .clickableOnce { onEdit(data) },
                )
            }
        }
    }
}

@Composable
private fun distanceOf(distance: Double): String {
    // The test is an exact equality on a Double, so only a value of exactly 0.0 drops the prefix;
    // a very small positive distance still gets one.
    val formattedDistance = if (distance == 0.0) {
        ""
    } else {
        formatDistance(distance) + " • "
    }
    return formattedDistance
}

@Composable
private fun nameOf(address: SuggestionUI.SavedAddress): String {
    // HOME and WORK show fixed localized strings no matter what label is stored, and only OTHER
    // shows the item's own label. stringResource is what requires this function to be @Composable.
    val textAbbr = when (address.type) {
        HOME -> stringResource(R.string.pad_home)
        WORK -> stringResource(R.string.pad_work)
        OTHER -> address.label
    }
    return textAbbr

}
