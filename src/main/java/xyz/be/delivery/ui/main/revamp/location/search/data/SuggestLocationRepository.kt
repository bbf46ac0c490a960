/*
 * Turns a typed query plus pickup, current-location and target search state into an autocomplete
 * state. It calls the general repository's place search only once all three inputs hold data.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toSuggestions
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteState
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.data.remote.dto.AutocompleteResponse

class SuggestLocationRepository(
    private val generalRepository: BeGeneralRepository
) :
    DefaultSuggestLocationRepository {
    override fun suggestLocations(
        query: String,
        pick: DefaultLocationSearch,
        current: DefaultLocationSearch,
        target: DefaultTargetSearch
    ): AutocompleteState {
        // Loading on any input wins, so the UI waits instead of searching with partial input. This
        // is checked before the Search test because a Loading value would also fail that test and
        // wrongly yield Empty.
        if (pick is DefaultLocationSearch.Loading || current is DefaultLocationSearch.Loading || target is DefaultTargetSearch.Loading) {
            return AutocompleteState.Loading
        }
        // Reached only when nothing is loading. A location in Empty has no coordinates, so no
        // search is made. These checks also smart-cast the inputs so `.data` can be read below.
        if (pick !is DefaultLocationSearch.Search || current !is DefaultLocationSearch.Search || target !is DefaultTargetSearch.Search) {
            return AutocompleteState.Empty
        }

        // Pick coordinates go in before the current ones, and the target contributes its string,
        // such as "pick-up".
        val result = generalRepository
            .searchPlaces(
                false,
                "",
                query,
                1,
                target.data.value,
                pick.data.latitude,
                pick.data.longitude,
                "",
                -1,
                current.data.latitude,
                current.data.longitude
            )

        return when (result) {
            is Result.Error -> AutocompleteState.Error(result.throwable.message ?: "Error")
            is Result.Success -> {
                val suggestions = (result.data as AutocompleteResponse).toSuggestions()
                // A success whose mapping yields no suggestions is reported as Empty, not as an
                // empty Success list.
                if (suggestions.isNotEmpty()) {
                    AutocompleteState.Success(suggestions)
                } else {
                    AutocompleteState.Empty
                }
            }
        }
    }
}
