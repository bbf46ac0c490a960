/*
 * Renders the autocomplete results of a location search as a lazily built list, picking one row
 * composable per suggestion kind and passing the caller's callbacks down to it. ResultSearchView
 * reads a result state and the current query. A Success state emits one row per item, and any
 * other state emits a single placeholder row. ShowMoreUI draws the row for "more" entries, a label
 * followed by a count. Every click is handed to caller-supplied lambdas, which default to doing
 * nothing.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import xyz.be.core.ui.core.ui.button.clickableOnce
import xyz.be.core.ui.core.ui.image.beImage
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.ui.core.ui.v3.foundation.sty.typography.BeTypograpphyV3
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ItemSuggestType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI

/**
 * Scroll position lives in resultSearchListState, which the caller owns. This lets the caller keep
 * or reset it across recompositions and new queries.
 */
@Composable
fun ResultSearchView(
    modifier: Modifier,
    result: AutocompleteStateUI,
    searchQuery: String,
    resultSearchListState: LazyListState,
    onSuggestionSelected: (SuggestionUI, Boolean) -> Unit = { _, _ -> },
    onMoreClick: (SuggestionUI) -> Unit = {},
    onSavedAddressClick: (SuggestionUI.SavedAddress) -> Unit = {},
    onSuggestionClick: (SuggestionUI) -> Unit = {},
    onSavedAddressLongClick: (SuggestionUI.SavedAddress) -> Unit = {}
) {
    LazyColumn(
        modifier = modifier,
        state = resultSearchListState
    ) {
        // Only Success produces suggestion rows. Every other state becomes exactly one placeholder
        // item.
        when (result) {
            is AutocompleteStateUI.Success -> {
                // Rows follow the order of result.items. An empty Success list yields no rows and
                // no placeholder, so the list is blank.
                items(result.items) { ui ->
                    when (ui) {
                        is SuggestionUI.Main -> {
                            // Main suggestions whose type is not CHA, CON or DOC_THAN emit
                            // nothing, so they take up a list slot with no content.
                            when (ui.type) {
                                ItemSuggestType.CHA -> {
                                    // CHA rows report through onSuggestionClick rather than
                                    // onSuggestionSelected. Their taps therefore reach a different
                                    // handler than CON and DOC_THAN rows.
                                    SuggestItemParentView(
                                        searchQuery = searchQuery,
                                        data = ui,
                                        onSuggestionClick = { onSuggestionClick(it) }
                                    )
                                }
                                // GateUI and SuggestItemSingleView both receive
                                // onSuggestionSelected. The Boolean it carries is supplied inside
                                // those composables.
                                ItemSuggestType.CON -> { GateUI(ui, onSuggestionSelected) }
                                ItemSuggestType.DOC_THAN -> { SuggestItemSingleView(ui, searchQuery, onSuggestionSelected) }
                                else -> {}
                            }
                        }

                        is SuggestionUI.SavedAddress -> {
                            // Saved addresses have separate tap and long-press handlers, both
                            // typed to SavedAddress.
                            SavedItemView(
                                data = ui,
                                searchQuery = searchQuery,
                                onItemSelected = onSavedAddressClick,
                                onEdit = onSavedAddressLongClick
                            )
                        }

                        is SuggestionUI.More -> { ShowMoreUI(count = ui.count, onClick = { onMoreClick(ui) }) }
                        else -> {}
                    }
                }
            }

            else -> item { emptyResultsPlaceholder() }
        }
    }
}

@Composable
fun ShowMoreUI(
    count: Int,
    onClick: () -> Unit = {}
) {

    // Padding comes before background, so the 48dp start indent stays unpainted. clickableOnce
    // comes last, so only the padded 32dp-high area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 48.dp)
            .background(BeColorV3.background.secondary)
            .height(32.dp)
            .clickableOnce { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {

        // The 16dp icon uses the same tint as the label text.
        beImage(
            modifier = Modifier
                .padding(end = 4.dp)
                .width(16.dp)
                .height(16.dp),
            resId = R.drawable.be_ics_picon_arrows_expand_less24,
            colorFilter = ColorFilter.tint(BeColorV3.textColor.primary),
        )


        // The count is appended outside the localized string. For example, a count of 3 gives the
        // resource text followed by " (3)".
        Text(
            text = stringResource(R.string.text_view_mode_search) + " (${count})",
            style = BeTypograpphyV3.label.regular.copy(color = BeColorV3.textColor.primary)

        )
    }

}
