package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.collectLatest

/**
 * collectLatest cancels an unfinished handleSearchResults call when a newer search state arrives.
 */
internal suspend fun observeSearchState(fragment: AddStopInfoFragment) {
    fragment.addStopInfoModel.searchState().collectLatest { handleSearchResults(fragment, it) }
}
