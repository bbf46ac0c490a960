/*
 * Turns each incoming integer into a FavItemState.Success that pairs the fixed favourite list with
 * that integer and the favItemState from the model's shared preferences.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.util.intOrZero
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState

internal class FavItemStateCollector(
    private val collector: FlowCollector<FavItemState.Success>,
    private val list: List<FavItem>,
    private val model: LocationSearchViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Shared preferences are read again on every emission, so a stored saved-contact limit change
        // shows in the next Success.
        collector.emit(
            FavItemState.Success(
                list,
                value,
                model.sharedPref.savedContactLimit
            )
        )
    }
}
