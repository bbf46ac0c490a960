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
    val searchText by viewModel.searchText.collectAsStateWithLifecycle()

    // Keeping two separate states lets each list keep its own scroll position when resultState
    // switches between default and search results.
    val defaultListState = rememberLazyListState()
    val searchListState = rememberLazyListState()

    val visibleSuggestionItems by trackFullyVisibleItems(searchListState)

    // LaunchedEffect restarts only when its key changes, so the view model is called again only
    // for a new set of fully visible items.
    LaunchedEffect(visibleSuggestionItems) {
        viewModel.trackSuggestionImpressions(visibleSuggestionItems)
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
        searchText = searchText,
        autocompleteState = autocompleteState,
        defaultListState = defaultListState,
        searchListState = searchListState,
        resultState = resultState,
        resultList = resultList,
        popularState = popularState,
        stopInputState = stopInputState,
        favItemState = favItemState,
        onStopTextChanged = { index, text -> viewModel.setStopQuery(index, text) },
        onStopSelected = { index, place, _ -> viewModel.onStopSelected(index, place) },
        onFavOrderChanged = { viewModel.updateFavCount() },
        onAddFavorite = { viewModel.addFavorite() },
        onFavSelected = { viewModel.selectFavorite(it) },
        onFavEdit = { viewModel.editFavorite(it) },
        onPopularSelected = { place, addLocation ->
            if (!addLocation) viewModel.onPopularAddressClick(place)
            else viewModel.saveFromPopularAddress(place)
        },
        onResultFetched = { viewModel.bumpRefreshCounter() },
        onPrimarySelect = { viewModel.selectSavedAddress(it) },
        onSuggestionSelected = { place, saveNext ->
            if (saveNext) viewModel.suggestToSaved(place)
            else viewModel.onSuggestClick(place)
        },
        onSuggestionExpanded = { viewModel.expandSuggestions(it) },
        onSuggestionToggle = { viewModel.toggleSuggestExpand(it) },
        onOtherClick = { viewModel.trackSavedAddressSelect(it) },
        onSavedAddressEdit = { viewModel.editSavedAddress(it) },
        onDropByMe = { viewModel.clearStopQuery() },
        onPickFromMap = { viewModel.onOpenMapRequested() },
        onFocusChange = { viewModel.setFocus(it) },
    )
}
