/*
 * Passes each emitted Favourites list to the edit view model's updateLocation, fetching the view model
 * anew for each emission.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateListCollector(
    private val screen: CreateFAVScreen
) : FlowCollector<List<Favourites>> {
    override suspend fun emit(value: List<Favourites>) {
        updateList(list = value)
    }

    private suspend fun updateList(list: List<Favourites>) {
        screen.editViewModel.updateLocation(list)
    }
}
