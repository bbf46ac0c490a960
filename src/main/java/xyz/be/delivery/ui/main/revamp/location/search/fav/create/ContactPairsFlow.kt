/*
 * Maps each Boolean from source to a list of contact pairs. Each collect wraps the downstream
 * collector in a fresh ContactPairsCollector bound to the model.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContactPairsFlow(
    private val source: Flow<Boolean>,
    private val model: EditFAVViewModel,
) : Flow<List<Pair<String, String>>> {

    override suspend fun collect(collector: FlowCollector<List<Pair<String, String>>>) =
        source.collect(ContactPairsCollector(collector, model))
}
