/*
 * Contract for turning a typed query into an autocomplete state. The query is combined with a
 * picked location, the current location and the target search state.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteState

interface DefaultSuggestLocationRepository {
    fun suggestLocations(
        query: String,
        pick: DefaultLocationSearch,
        current: DefaultLocationSearch,
        target: DefaultTargetSearch,
    ): AutocompleteState
}
