/*
 * Picks the default location search to show for the active target by combining the pickup and
 * drop-off searches.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum

// region default param
fun selectDefaultLocationSearch(
    pickupSearch: DefaultLocationSearch,
    dropOffSearch: DefaultLocationSearch,
    targetSearch: DefaultTargetSearch,
): DefaultLocationSearch {
    // Loading on either side wins before the target is checked, so the screen never shows one
    // side's result while the other is still loading; a target that is not a Search gives Empty.
    return if (pickupSearch is DefaultLocationSearch.Loading || dropOffSearch is DefaultLocationSearch.Loading)
        DefaultLocationSearch.Loading
    else if (targetSearch is DefaultTargetSearch.Search) {
        when (targetSearch.data) {
            TargetEnum.PICKUP -> pickupSearch
            // Falls back to the pick up search when the drop off has no result
            TargetEnum.DROP_OFF -> if (dropOffSearch is DefaultLocationSearch.Search) dropOffSearch else pickupSearch
        }
    } else DefaultLocationSearch.Empty
}
