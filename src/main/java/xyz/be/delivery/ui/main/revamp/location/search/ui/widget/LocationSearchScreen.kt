/*
 * Binds a location search view model to the stateless LocationSearchFragmentUI composable. It
 * collects seven view model flows as lifecycle-aware state, keeps one scroll state for the default
 * list and one for the search list, and turns each UI callback into a single view model call. Side
 * effects report suggestion impressions and scroll each list back to the top when its data
 * changes.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.widget

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import xyz.be.core.ui.core.ui.v3.list.reorderable.trackFullyVisibleItems
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchResultState

@Composable
fun LocationSearchScreen(viewModel: LocationSearchViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so each
    // value below is the latest emission seen while the screen was visible.
    val autocompleteState by viewModel.searchResults.collectAsStateWithLifecycle()
    val resultList by viewModel.savedAddressState.collectAsStateWithLifecycle()
    val popularState by viewModel.popularAddressState.collectAsStateWithLifecycle()
    val favItemState by viewModel.favItemState.collectAsStateWithLifecycle()
    val stopInputState by viewModel.stopInputState.collectAsStateWithLifecycle()
    val resultState by viewModel.locationSearchResult.collectAsStateWithLifecycle()
    val searchText by viewModel.searchQueryState.collectAsStateWithLifecycle()

    // Keeping two separate states lets each list keep its own scroll position when resultState
    // switches between default and search results.
    val defaultListState = rememberLazyListState()
    val searchListState = rememberLazyListState()

    val visibleSuggestionItems by trackFullyVisibleItems(searchListState)

    // LaunchedEffect restarts only when its key changes, so the view model is called again only
    // for a new set of fully visible items.
    LaunchedEffect(visibleSuggestionItems) {
        viewModel.onSuggestionsVisible(visibleSuggestionItems)
    }

    // Scroll the default list back to the top when its content changes
    LaunchedEffect(resultList) {
        // resultState is read but is not a key, so switching result modes alone never triggers
        // this scroll; only a new resultList does.
        if (resultState is LocationSearchResultState.DefaultResult) {
            defaultListState.animateScrollToItem(0)
        }
    }

    // Scroll the search list back to the top when the autocomplete results change
    LaunchedEffect(autocompleteState) {
        if (resultState is LocationSearchResultState.SearchResult) {
            searchListState.animateScrollToItem(0)
        }
    }

    LocationSearchFragmentUI(
        searchQuery = searchText,
        autocompleteState = autocompleteState,
        defaultSearchListState = defaultListState,
        resultSearchListState = searchListState,
        resultState = resultState,
        savedData = resultList,
        popularData = popularState,
        stop = stopInputState,
        favItemState = favItemState,
        onQueryChange = { stop, text -> viewModel.setStopQuery(stop, text) },
        onFocusChange = { stop, query, _ -> viewModel.onStopClick(stop, query) },
        onMyLocationClick = { viewModel.expandFavorites() },
        onAddAddressClick = { viewModel.addFavorite() },
        onFavItemClick = { viewModel.selectFavorite(it) },
        onFavItemSelect = { viewModel.editFavorite(it) },
        onPopularAddressCheck = { place, isRowClick ->
            if (isRowClick) viewModel.onPopularAddressClick(place)
            else viewModel.onPopularAddressToSavedClick(place)
        },
        onSaveAddressClick = { viewModel.selectSavedAddress(it) },
        onSuggestionCheck = { place, saveNext ->
            if (saveNext) viewModel.suggestToSaved(place)
            else viewModel.onSuggestClick(place)
        },
        onSuggestionClick = { viewModel.toggleSuggestExpand(it) },
        onSuggestionSelect = { viewModel.expandSuggestions(it) },
        onSavedAddressClick = { viewModel.saveFromSavedAddress(it) },
        onSavedAddressSelect = { viewModel.editSavedAddress(it) },
        onClearText = { viewModel.clearStopQuery() },
        onMapClick = { viewModel.onOpenMapRequested() },
        onFocusEnd = { viewModel.setFocus(it) },
    )
}
