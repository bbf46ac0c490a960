/*
 * Feeds each emitted area-model list into the edit view model's setInitialLocation, looking up the view
 * model again on every emission.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector

internal class AppliedListCollector(
    private val screen: CreateFAVScreen
) : FlowCollector<List<FavAddAreaModel>> {
    override suspend fun emit(value: List<FavAddAreaModel>) {
        applyList(value)
    }

    private suspend fun applyList(list: List<FavAddAreaModel>) {
        screen.editViewModel.setInitialLocation(list)
    }
}
