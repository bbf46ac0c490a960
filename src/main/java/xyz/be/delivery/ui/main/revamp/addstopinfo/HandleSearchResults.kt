/*
 * Forwards the search result pair, or null, unchanged to the model's onSearchResult.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.domain.entity.LocationSearchDataEntity

internal suspend fun handleSearchResults(
    fragment: AddStopInfoFragment,
    result: Pair<Boolean, List<LocationSearchDataEntity>>?,
) {
    fragment.addStopInfoModel.onSearchResult(result)
}
