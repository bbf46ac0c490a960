/*
 * Renders one location search suggestion as a full-width row with three parts: a leading pin icon,
 * the address name with address lines under it, and a trailing icon chosen by trailingType. The
 * address name is highlighted against the query when enableHighlight is set, and the address lines
 * are prefixed by the distance. Both interactions report through onSaveToggled. Tapping the row
 * passes isDeleted false, and tapping the trailing icon passes true, but only when trailingType is
 * Saved. The default callback ignores both.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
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
 * The same data object is passed for both taps, so callers must branch on the Boolean to tell a
 * row selection from a bookmark tap.
 */
@Composable
fun SuggestItemSingleView(
    data: SuggestionUI.Main,
    searchQuery: String,
    onSaveToggled: (item: SuggestionUI, isDeleted: Boolean) -> Unit = { _, _ -> }
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(color = BeColorScheme.surface)
    ) {
        // The row's click area covers the icon, the texts and the trailing icon. The trailing icon
        // adds its own handler only for Saved.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                .clickableOnce {
                    onSaveToggled(data, false)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without a URL, a 24dp primary-colored circle holding a 16dp tinted pin takes the
            // same space as a loaded 24dp icon, so the text column starts at the same offset
            // either way.
            if (data.iconUrl.isEmpty()) {
                Box(modifier = Modifier
                    .background(color = BeColorScheme.primary, shape = CircleShape)
                    .width(24.dp)
                    .height(24.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    beImage(
                        modifier = Modifier
                            .width(16.dp)
                            .height(16.dp)
                            .align(Alignment.Center),
                        imageId = R.drawable.be_ics_picon_map_pin24,
                        colorFilter = ColorFilter.tint(BeColorUsage.iconColor)
                    )
                }
            } else {
                // Sized 24dp like the fallback circle, so switching between the two branches never
                // shifts the text.
                beImage(
                    imageId = R.drawable.be_ics_picon_map_pin24,
                    url = data.iconUrl,
                    modifier = Modifier
                        .withTestTag("search_result_item_icon_false")
                        .width(24.dp)
                        .height(24.dp)
                )
            }
            // weight(1f) gives this column all the width left after the fixed-size leading and
            // trailing icons.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            ) {
                Row(modifier = Modifier, verticalAlignment = Alignment.Top){

                    // Both branches carry the same semantics, test tag and weight, so tests find
                    // "text_receiver_name" whichever one renders. Setting fill to false lets a
                    // short name take only its own width.
                    if (data.enableHighlight)
                        HighlightVietnameseSearchTextWithoutAccents(
                            text = data.addressName,
                            searchText = searchQuery,
                            modifier = Modifier
                                .semantics {
                                    // Exposes the test tag below as a resource id for UI testing
                                    // tools.
                                    testTagsAsResourceId = true
                                    contentDescription = ""
                                }
                                .testTag("text_receiver_name")
                                .padding(end = 4.dp)
                                .weight(1f, fill = false)
                        )
                    else
                        Text(
                            text = data.addressName,
                            style = BeTypograpphyV3.label.toTextStyle(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            modifier = Modifier
                                .semantics {
                                    testTagsAsResourceId = true
                                    contentDescription = ""
                                }
                                .testTag("text_receiver_name")
                                .padding(end = 4.dp)
                                .weight(1f, fill = false)
                        )
                }
                // Distance 1200.0 yields formatDistance(1200.0) followed by " • " and then the
                // address, while distance 0.0 yields the address alone.
                AddressLines(
                    address = distanceOf(data.distance.toDouble()) + data.searchDisplayAddress,
                    addressSecondary = data.searchDisplayAddressSecondary,
                    isOldMap = data.use2025
                )
            }
            // Padding comes before width and height, so the icon itself is 20dp and the padding
            // adds 24dp of horizontal space around it.
            val leadingTrailingModifier = Modifier
                .withTestTag("search_result_item_save_false")
                .padding(start = 18.dp, end = 6.dp)
                .align(Alignment.CenterVertically)
                .width(20.dp)
                .height(20.dp)
                .then(if (data.trailingType == SuggestionTrailingType.Saved) Modifier.clickableOnce {
                    onSaveToggled.invoke(data, true)
                } else Modifier)
            // The when has no else branch, so it must cover every SuggestionTrailingType. None
            // maps to a null imageId.
            val resId = when (data.trailingType) {
                SuggestionTrailingType.Arrow_Up -> R.drawable.be_ics_picon_arrows_expand_less24
                SuggestionTrailingType.Arrow_Down -> R.drawable.be_ics_picon_arrows_expand_more24
                SuggestionTrailingType.Saved -> R.drawable.be_ics_picon_userinterface_bookmark_outline_24
                SuggestionTrailingType.None -> null
            }
            beImage(
                modifier = leadingTrailingModifier,
                imageId = resId,
                colorFilter = ColorFilter.tint(BeColorUsage.iconColor)
            )
        }
    }
}

/**
 * Only an exact 0.0 suppresses the prefix. Every other value, negatives included, is formatted and
 * followed by the separator.
 */
@Composable
private fun distanceOf(distance: Double): String =
    if (distance == 0.0) "" else formatDistance(distance) + " • "
