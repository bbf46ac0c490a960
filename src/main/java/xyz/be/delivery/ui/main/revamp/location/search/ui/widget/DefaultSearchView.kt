/*
 * Provides fixed lazy-list item content for the default search view: a 12 dp gap at the top and
 * three 8 dp full-width bands in the divider color. Each one is a LazyItemScope lambda, so it can
 * be passed straight to a lazy list's item slot.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SaveAddressUI
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadPopularExtraType
import xyz.be.new_core_ui.components.section_header.BeSectionHeader
import xyz.be.new_core_ui.components.section_header.SectionHeaderSize
import xyz.be.new_core_ui.components.section_header.SectionHeaderType
import xyz.be.new_core_ui.components.section_header.SectionHeaderUiState

val topSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

val headerDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground)
            .height(8.dp)
            .fillMaxWidth()
    )
}

val resultsDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground)
            .height(8.dp)
            .fillMaxWidth()
    )
}

val listDivider: @Composable LazyItemScope.() -> Unit = {
    Spacer(
        modifier = Modifier
            .background(color = BeColorScheme.dividerBackground)
            .height(8.dp)
            .fillMaxWidth()
    )
}

/*
 * Builds the default content of the location search screen as a single lazy list with three
 * sections: saved addresses, favourites capped at a display limit with a "view more" row, and
 * popular suggestions. Three values derived from the favourite state (the items, the hidden count
 * and the visible count) are computed before the list is laid out. Every user action goes to a
 * caller-supplied callback. The only state the view uses is the scroll state passed in, which
 * keeps the scroll position with the caller.
 */
/**
 * Every callback except onSelectSaved defaults to a no-op, so callers only need to wire the ones
 * they care about. The section order here is the order in which rows appear in the list.
 */
@Composable
fun DefaultSearchView(
    modifier: Modifier,
    defaultSearchListState: LazyListState,
    savedData: List<SaveAddressUI>,
    favItemState: FavItemState,
    popularData: LocationSearchPopularState,
    onExpandCollapseClick: () -> Unit = {},
    onFavHeaderClick: () -> Unit = {},
    onFavItemClick: (FavItem) -> Unit = {},
    onFavItemSelect: (FavItem) -> Unit = {},
    onPopularAddressToggle: (PadPopularAddressEntity, Boolean) -> Unit = { _, _ -> },
    onSelectSaved: (SaveAddressUI) -> Unit
) {
    // Any state other than Success gives an empty list, so the later take() call renders no
    // favourite rows.
    val favItems = if (favItemState is FavItemState.Success) {
        favItemState.data
    } else {
        mutableListOf<FavItem>()
    }

    // Number of favourites hidden beyond the display limit
    val favEntryMoreView = if (favItemState is FavItemState.Success) {
        // This can be negative. For example, 3 favourites with a limit of 5 gives -2, and the ">
        // 0" check below treats that as nothing hidden.
        favItemState.data.size - favItemState.showLimit
    } else {
        0
    }

    val favListSize = if (favItemState is FavItemState.Success) {
        // The number of favourite rows actually drawn. For example, 7 favourites with a limit of 5
        // draws 5 rows, and the count above is 2.
        Math.min(favItemState.data.size, favItemState.showLimit)
    } else {
        0
    }

    LazyColumn(modifier, state = defaultSearchListState) {
        // The saved-address block and its spacer are separate list items, but both use the same
        // non-empty condition, so they always appear or disappear together.
        if (savedData.isNullOrEmpty().not()) {
            item {
                SavedAddress(savedData, { item -> onSelectSaved(item) })
            }
        }
        if (savedData.isNullOrEmpty().not()) {
            item {
                topSpacer()
            }
        }

        // This divider is drawn whatever the saved or favourite state is.
        item {
            headerDivider()
        }

        item {
            // The favourites header is drawn for every FavItemState, including None, so its own
            // composable decides what to show.
            FavHeader(favItemState, { onFavHeaderClick() })
        }

        if (favListSize > 0) {
            val favList = favItems.take(favListSize)
            // No key is given, so these rows are tracked by their position in the list.
            items(favList) { item ->
                FavouriteItem(item, { onFavItemClick(it) }, { onFavItemSelect(it) })
            }
        }
        // This row appears only when more favourites exist than the limit allows, and a tap on it
        // is passed to onExpandCollapseClick.
        if (favEntryMoreView > 0) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(BeColorV3.background.secondary)
                        .height(40.dp)
                        .clickableOnce { onExpandCollapseClick() },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label ends with the hidden count in parentheses. With 7 favourites and a
                    // limit of 5 it reads "... (2)".
                    Text(
                        text = stringResource(id = R.string.text_view_mode_form) + " ($favEntryMoreView)",
                        style = BeTypograpphyV3.label.regular.copy(
                            color = BeColorV3.text.primary
                        )
                    )
                    // The arrow icon is tinted with the primary text colour so it matches the
                    // label beside it.
                    beImage(
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp),
                        resId = R.drawable.be_ics_picon_arrows_expand_more24,
                        colorFilter = ColorFilter.tint(BeColorV3.text.primary)
                    )
                }
            }
        }

        // The divider after the favourites is left out only in the None state.
        if (favItemState !is FavItemState.None) {
            item {
                resultsDivider()
            }
        }

        // Popular suggestions are shown only in the Success state; any other state adds nothing
        // below the favourites.
        if (popularData is LocationSearchPopularState.Success) {
            if (popularData.data.isNullOrEmpty().not()) {
                item {
                    // A click on this header is sent to onFavHeaderClick, the same callback the
                    // favourites header uses.
                    BeSectionHeader(
                        uiState = SectionHeaderUiState(
                            title = stringResource(id = R.string.text_recent_search),
                            type = SectionHeaderType.ONLY_TITLE,
                            size = SectionHeaderSize.SMALL,
                            description = "them diem",
                            isTransparentBackground = true
                        ),
                        onClick = { onFavHeaderClick() }
                    )
                }
            }
            // This runs even when the list is empty and then simply adds no rows. A tap on a row
            // reports true, and its detail action reports false.
            items(popularData.data) { item ->
                if (item.type == PadPopularExtraType.CURRENT_LOCATION) {
                    // Entries of type CURRENT_LOCATION get their own row composable, but the
                    // callback wiring is the same as for the other entries.
                    SuggestItemCurrentLocationView(
                        data = item,
                        onClick = {
                            onPopularAddressToggle(item, true)
                        },
                        onSaveClick = {
                            onPopularAddressToggle(item, false)
                        },
                    )
                } else {
                    SuggestItemView(
                        data = item,
                        onClick = {
                            onPopularAddressToggle(item, true)
                        },
                        onSaveClick = {
                            onPopularAddressToggle(item, false)
                        },
                    )
                }
            }
            // The trailing divider follows the same non-empty check as the header, so an empty
            // popular list shows no header and no divider.
            if (popularData.data.isNullOrEmpty().not()) {
                item {
                    listDivider()
                }
            }
        }
    }
}
