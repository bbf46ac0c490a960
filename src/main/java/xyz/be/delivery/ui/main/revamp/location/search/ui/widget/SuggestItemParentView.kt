/*
 * Renders one row of a location search suggestion list: a leading pin icon, a title that can
 * highlight the typed query, secondary address lines led by a distance, and a trailing icon picked
 * by the suggestion's trailing type. A tap on the row hands the whole suggestion back through
 * onSuggestionClick. distanceOf builds the distance prefix that goes into AddressLines.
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionTrailingType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.delivery.util.withTestTag
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.utils.formatDistance

/**
 * The outer Column only sets full width and the item background. All spacing and the click
 * handling sit on the inner Row, so the background runs edge to edge.
 */
@Composable
fun SuggestItemParentView(
    searchQuery: String,
    data: SuggestionUI.Main,
    onSuggestionClick: (SuggestionUI) -> Unit = {},
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(BeColorScheme.itemBackground),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // padding comes before clickableOnce, so the 16dp side and 12dp vertical margins lie outside
    // the clickable area; swapping the order would make the margins tappable too.
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp,
                bottom = 12.dp,
            )
            .clickableOnce {
                // The whole Main item is passed back as a SuggestionUI, so the caller gets every
                // field of the tapped suggestion.
                onSuggestionClick(data)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty iconUrl draws the bundled pin, 16dp and tinted, centred in a 24dp circle.
        // Otherwise beImage gets both the backend url and the pin drawable. Both branches take
        // 24dp, so the text column starts at the same offset on every row.
        if (data.iconUrl.isEmpty()) {
            Box(
                modifier = Modifier
                    .background(
                        color = BeColorScheme.iconBackground,
                        shape = CircleShape,
                    )
                    .width(24.dp)
                    .height(24.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                beImage(
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .align(Alignment.Center),
                    drawable = R.drawable.be_ics_picon_map_pin24,
                    colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
                )
            }
        } else {
            beImage(
                modifier = Modifier
                    .withTestTag("search_result_item_icon_false")
                    .width(24.dp)
                    .height(24.dp),
                drawable = R.drawable.be_ics_picon_map_pin24,
                urlFromBackEnd = data.iconUrl,
            )
        }
        // weight(1f) gives the text column all the width the icons leave, which keeps the trailing
        // icon pinned to the end of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = 12.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Both title branches share this modifier, so they get the same test tag,
                // semantics and sizing. weight(1f, fill = false) lets a short title wrap its
                // content instead of stretching, while a long one is capped at the free width.
                val textModifier = Modifier
                    .semantics(mergeDescendants = false) {
                        testTagsAsResourceId = true
                        contentDescription = ""
                    }
                    .testTag("text_receiver_name")
                    .padding(end = 4.dp)
                    .weight(1f, fill = false)
                // Comparing with true sends every other value, null included, to the plain Text
                // branch.
                if (data.enableHighlight == true) {
                    // The typed searchQuery is passed as the token filter, so the highlighted
                    // parts follow the current query.
                    HighlightVietnameseSearchTextWithoutAccents(
                        modifier = textModifier,
                        text = data.addressName,
                        searchText = searchQuery,
                    )
                } else {
                    // The plain title stops at two lines and ends with an ellipsis when it runs
                    // longer.
                    Text(
                        modifier = textModifier,
                        text = data.addressName,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = BeTypograpphyV3.label.body,
                    )
                }
            }

            // preText is the distance prefix followed by the primary display address. With a
            // distance of 0.0 the prefix is empty, so preText is just searchDisplayAddress.
            AddressLines(
                    address = distanceOf(data.distance.toDouble()) + data.searchDisplayAddress,
                    addressSecondary = data.searchDisplayAddressSecondary,
                    isOldMap = data.use2025,
            )
        }

        // The when below covers every SuggestionTrailingType, so adding a new type will not
        // compile until it gets a branch here.
        beImage(
            modifier = Modifier
                .withTestTag("search_result_item_save_false")
                .padding(
                    start = 18.dp,
                    end = 6.dp,
                )
                .align(Alignment.CenterVertically)
                .width(20.dp)
                .height(20.dp),
            drawable = (
                when (data.trailingType) {
                    SuggestionTrailingType.Arrow_Up -> R.drawable.be_ics_picon_arrows_expand_less24
                    SuggestionTrailingType.Arrow_Down -> R.drawable.be_ics_picon_arrows_expand_more24
                    SuggestionTrailingType.Saved -> R.drawable.be_ics_picon_userinterface_bookmark_outline_24
                    // None passes no drawable, and the tint and 20dp size modifiers are still
                    // applied.
                    SuggestionTrailingType.None -> null
                }
            ),
            colorFilter = ColorFilter.tint(BeColorUsage.iconTint),
        )
    }
}

/**
 * Only a distance of exactly 0.0 gives an empty prefix. Any other value returns formatDistance's
 * text followed by a bullet separator, which is then joined straight to the address.
 */
@Composable
private fun distanceOf(distance: Double): String = if (distance == 0.0) {
    ""
} else {
    distance.formatDistance() + " • "
}
