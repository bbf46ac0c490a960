/*
 * Adapts a stream of delete submissions into delete results lazily: each collect wraps the
 * downstream collector in a DeleteResultMapCollector that shares the model.
 */
package xyz.be.core.ui.chat.presetmessage.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.core.ui.chat.model.DeleteStateSubmit

class DeleteResultMapFlow(
    private val flow: Flow<DeleteStateSubmit>,
    private val model: PresetMessageModel,
) : Flow<DeleteResult> {
    override suspend fun collect(collector: FlowCollector<DeleteResult>) {
        flow.collect(DeleteResultMapCollector(collector, model))
    }
}
