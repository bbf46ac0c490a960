/*
 * Draws the home screen's trip card. The card has a tappable "where to" search row, a "for other"
 * chip and, when suggestions exist, a horizontally scrolling row of suggested drop-off chips.
 * TripSection reads TripUiState and builds the card. It hands each suggestion to
 * SuggestDropOffComponent, which lays out one SuggestDropOffItem per entry; each item gets its
 * label and icon from resolveDropOffLabel. Clicks and visibility reports go back to the caller as
 * list indices, not as items, so the caller must resolve them against the same suggestDropOffs
 * list it supplied.
 */
package xyz.be.customer.newHome.viewHolders.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import xyz.be.customer.R
import xyz.be.customer.newHome.tracking.TrackAdExposure
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.ultis.clickableDebounce

/**
 * Draws a full-width 1 dp rule in the scheme's divider color; TripSection uses it to separate the
 * search row from the suggestions.
 */
@Composable
private fun Divider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(color = BeColorScheme.dividerColor)
    )
}

@Composable
private fun SuggestDropOffComponent(
    suggestDropOffs: List<TripUiState.DropOff>,
    onSuggestDropOffClick: (Int) -> Unit,
    onSuggestDropOffVisible: (Int) -> Unit
) {
    val lazyListState = rememberLazyListState()

    // Keying remember on the callback keeps the same lambda across recompositions unless the
    // callback changes. The visible-index list is forwarded to the caller one index at a time, in
    // list order.
    val onEvents: (List<Int>) -> Unit = remember(onSuggestDropOffVisible) {
        { visibleItems -> visibleItems.forEach { index -> onSuggestDropOffVisible(index) } }
    }
    // Exposure reports go through onEvents; expansion reports are taken and ignored.
    TrackAdExposure(
        listState = lazyListState,
        visiblePercent = 5,
        onVisible = onEvents,
        onItemInvisible = { _ -> }
    )
    LazyRow(
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = 8.dp)
    ) {
        // The index is the item's position in suggestDropOffs, and it is the only thing the click
        // reports. Each remembered click lambda is rebuilt only when the callback or the index
        // changes.
        itemsIndexed(suggestDropOffs) { index, item ->
            val onSuggestDropOffItemOnClick: () -> Unit = remember(onSuggestDropOffClick, index) {
                { onSuggestDropOffClick(index) }
            }
            SuggestDropOffItem(
                Modifier.clickableDebounce(onSuggestDropOffItemOnClick),
                item
            )
        }
    }
}

@Composable
private fun SuggestDropOffItem(
    modifier: Modifier,
    dropOff: TripUiState.DropOff
) {
    val context = LocalContext.current
    // The label and icon are worked out again on every recomposition of the item, using the
    // current Context for string lookup.
    val (label, icon) = resolveDropOffLabel(context, dropOff)
    // The background is applied before the padding, so the chip fill also covers the 8/4 dp inner
    // padding. A 90 dp corner radius on a chip this short yields fully rounded, pill-shaped ends.
    Row(
        modifier = modifier
            .background(color = BeColorScheme.chipBackground, shape = RoundedCornerShape(90.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(color = BeColorUsage.accent)
        )
        // The label is limited to one line and ellipsized; the -1 dp offset nudges the glyphs
        // upward against the 12 dp icon.
        Text(
            modifier = Modifier
                .padding(start = 4.dp)
                .offset(y = (-1).dp),
            text = label,
            style = BeTypography.chipLabel,
            color = BeColorUsage.secondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A null uiState still renders the search row and chip, lays the card out as not in a trip, and
 * shows no suggestions.
 */
@Composable
fun TripSection(
    uiState: TripUiState?,
    onSearchBoxClick: () -> Unit,
    onBookForOtherClick: () -> Unit,
    onRecentAddressClick: (Int) -> Unit,
    onSuggestDropOffItemVisible: (Int) -> Unit
) {
    // When isInTrip is true, the card drops its bottom padding (8 dp becomes 0 dp) and rounds only
    // its top corners. Null or false keeps 8 dp of bottom padding and rounds all four corners at
    // 12 dp.
    val top = if (uiState?.isInTrip == true) 0.dp else 8.dp
    val cardShape: RoundedCornerShape = if (uiState?.isInTrip == true) {
        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    } else {
        RoundedCornerShape(12.dp)
    }

    Card(
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = top)
    ) {
        Column(
            modifier = Modifier
                .background(color = BeColorScheme.cardBackground, shape = RoundedCornerShape(12.dp))
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole search row is clickable. The "for other" chip inside it has its own
            // debounced click handler for onBookForOtherClick.
            Row(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .clickableDebounce(onSearchBoxClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.be_ics_picon_transport_dropoff24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                // weight(1f) makes the hint take all leftover width, which pushes the "for other"
                // chip to the row's end.
                Text(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                        .offset(y = (-1).dp),
                    text = stringResource(R.string.where_do_you_go),
                    color = BeColorUsage.placeholderText,
                    style = BeTypography.searchHint
                )
                // clickableDebounce comes after padding(8.dp), so the tap target is the chip's
                // content area inside that padding, while the background covers the full chip.
                Row(
                    modifier = Modifier
                        .background(
                            color = BeColorScheme.chipBackground,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(8.dp)
                        .clickableDebounce(onBookForOtherClick),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.be_ics_picon_user_multiple_2_24),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(BeColorUsage.secondaryIcon)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        modifier = Modifier.offset(y = (-1).dp),
                        text = stringResource(R.string.for_other),
                        color = BeColorUsage.accent,
                        style = BeTypography.actionLabel
                    )
                }
            }

            // The spacer, divider and suggestion row all appear only when suggestDropOffs is
            // non-null and non-empty; otherwise the card ends after the search row.
            uiState?.suggestDropOffs?.takeIf { it.isNotEmpty() }?.also { suggestDropOffs ->
                Spacer(modifier = Modifier.height(8.dp))
                Divider()
                Spacer(modifier = Modifier.height(8.dp))
                // Suggestion taps are reported through onRecentAddressClick with the tapped item's
                // index.
                SuggestDropOffComponent(
                    suggestDropOffs = suggestDropOffs,
                    onSuggestDropOffClick = onRecentAddressClick,
                    onSuggestDropOffVisible = onSuggestDropOffItemVisible
                )
            }
        }
    }
}

/**
 * Chooses the chip's text and icon. A name equal to either listed home spelling, ignoring case,
 * maps to the localized home string and home icon. Either work spelling maps to the work string
 * and briefcase icon. Anything else uses the name, falls back to the address when the name is
 * empty, then to an empty string, and always pairs it with the map-pin icon.
 */
private fun resolveDropOffLabel(
    context: Context,
    dropOff: TripUiState.DropOff
): Pair<String, Int> {
    return when {
        dropOff.name.equals("home", ignoreCase = true) ||
                dropOff.name.equals("nhà", ignoreCase = true) -> {
            context.getString(R.string.home) to R.drawable.be_ics_picon_user_interface_home_24
        }

        dropOff.name.equals("work", ignoreCase = true) ||
                dropOff.name.equals("công ty", ignoreCase = true) -> {
            context.getString(R.string.work) to R.drawable.be_ics_picon_biz_finance_briefcase24
        }

        else -> {
            val text = when {
                dropOff.name.isNotEmpty() -> dropOff.name
                dropOff.address.isNotEmpty() -> dropOff.address
                else -> ""
            }
            // Only text longer than 22 characters is cut. For a 30-character name, the first 22
            // characters go into the address_formatter string; a name of exactly 22 characters is
            // returned unchanged.
            val finalText = if (text.length > 22) {
                context.getString(R.string.address_formatter, text.substring(0, 22))
            } else {
                text
            }
            finalText to R.drawable.be_ics_picon_map_pin24
        }
    }
}
