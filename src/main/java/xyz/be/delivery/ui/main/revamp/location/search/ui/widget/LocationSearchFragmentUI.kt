/*
 * Draws the location search screen as a full-screen column with the search input always at the top
 * and one result area below it. The result area depends on resultState: a default view of saved,
 * favourite and popular addresses, a three-row loading skeleton, an empty-result view, or the
 * autocomplete results list. The composable keeps no state of its own. All data comes in from the
 * caller, and every user action is handed back through the matching callback. The default list and
 * the result list each get their own LazyListState, so scrolling one does not move the other.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import xyz.be.core.ui.core.skeleton.ListSkeletonLoading
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchResultState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SaveAddressUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SearchText
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopUIModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.new_core_ui.foundation.color.BeColorUsage

/**
 * Most click and check callbacks default to empty lambdas, so callers can omit them.
 * onQueryChange, onFocusChange, onClearText, onMapClick and onFocusEnd have no default and must
 * always be supplied.
 */
@Composable
internal fun LocationSearchFragmentUI(
    searchQuery: String,
    autocompleteState: AutocompleteStateUI,
    defaultSearchListState: LazyListState,
    resultSearchListState: LazyListState,
    resultState: LocationSearchResultState,
    savedData: List<SaveAddressUI>,
    popularData: LocationSearchPopularState,
    stop: StopInputState,
    favItemState: FavItemState,
    onQueryChange: (StopUIModel, SearchText) -> Unit,
    onFocusChange: (StopUIModel, String, Int) -> Unit,
    onMyLocationClick: () -> Unit = {},
    onAddAddressClick: () -> Unit = {},
    onFavItemClick: (FavItem) -> Unit = {},
    onFavItemSelect: (FavItem) -> Unit = {},
    onPopularAddressCheck: (PadPopularAddressEntity, Boolean) -> Unit = { _, _ -> },
    onInputClear: () -> Unit = {},
    onSaveAddressClick: (SaveAddressUI) -> Unit = {},
    onSuggestionCheck: (SuggestionUI, Boolean) -> Unit = { _, _ -> },
    onSuggestionClick: (SuggestionUI) -> Unit = {},
    onSuggestionSelect: (SuggestionUI) -> Unit = {},
    onSavedAddressClick: (SuggestionUI.SavedAddress) -> Unit = {},
    onSavedAddressSelect: (SuggestionUI.SavedAddress) -> Unit = {},
    onClearText: () -> Unit,
    onMapClick: () -> Unit,
    onFocusEnd: (Boolean) -> Unit
) = Column(
    modifier = Modifier.fillMaxSize().background(BeColorUsage.backgroundColor),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The input is drawn before the when block, so it stays visible in every result state. Query
    // and focus events arrive together with the StopUIModel they belong to.
    SearchInput(
        stop = stop,
        onQueryChange = { m, v -> onQueryChange(m, v) },
        onFocusChange = { m, v, index -> onFocusChange(m, v.text, index) },
        onFocusEnd = { onFocusEnd(it) }
    )
    // Exactly one branch is drawn below the input. Any state not listed here falls to else and
    // adds nothing beneath the search field.
    when (resultState) {
        // Modifier.weight(1f) makes this list take all the height left under the input, so it
        // scrolls inside that space rather than pushing the column past the screen.
        LocationSearchResultState.DefaultResult ->
            DefaultSearchView(
                modifier = Modifier.weight(1f),
                defaultSearchListState = defaultSearchListState,
                savedData = savedData,
                favItemState = favItemState,
                popularData = popularData,
                onExpandCollapseClick = { onMyLocationClick() },
                onFavHeaderClick = { onAddAddressClick() },
                onFavItemClick = { onFavItemClick(it) },
                onFavItemSelect = { onFavItemSelect(it) },
                onPopularAddressToggle = { item, checked -> onPopularAddressCheck(item, checked) },
                onSelectSaved = { onSaveAddressClick(it) }
            )

        // Draws three placeholder rows. The skeleton wraps its own height instead of taking a
        // weight, so it only covers the top of the remaining area.
        LocationSearchResultState.Loading -> ListSkeletonLoading(Modifier.fillMaxWidth().wrapContentHeight(), 3)

        // Gets the raw searchQuery to show what found nothing. Its clear action calls onClearText
        // and its map action calls onMapClick.
        LocationSearchResultState.EmptyResult ->
            EmptyViewSearchItem(
                searchQuery,
                onClearText = { onClearText() },
                onMapClick = { onMapClick() }
            )

        // Tapping a row and selecting it are sent to separate callbacks, both for suggestions and
        // for saved addresses, so the caller can treat the two actions differently.
        LocationSearchResultState.SearchResult ->
            ResultSearchView(
                modifier = Modifier.weight(1f),
                result = autocompleteState,
                searchQuery = searchQuery,
                resultSearchListState = resultSearchListState,
                onSuggestionSelected = { item, checked -> onSuggestionCheck(item, checked) },
                onSuggestionClick = { onSuggestionClick(it) },
                onSavedAddressClick = { onSavedAddressClick(it) },
                onMoreClick = { onSuggestionSelect(it) },
                onSavedAddressLongClick = { onSavedAddressSelect(it) }
            )

        else -> {}
    }
}
