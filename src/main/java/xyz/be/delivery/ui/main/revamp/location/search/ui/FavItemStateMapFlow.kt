/*
 * Cold flow that maps each upstream integer to a FavItemState.Success; every collect call starts a
 * fresh upstream collection through a new FavItemStateCollector.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItem
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState

internal class FavItemStateMapFlow(
    private val flow: Flow<Int>,
    private val list: List<FavItem>,
    private val model: LocationSearchViewModel
) : Flow<FavItemState.Success> {
    override suspend fun collect(collector: FlowCollector<FavItemState.Success>) {
        flow.collect(FavItemStateCollector(collector, list, model))
    }
}
