/*
 * Turns the saved-draft state stream into a Boolean stream through SavedDraftsNotEmptyCollector,
 * emitting one flag for every state the source emits.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState

class SavedDraftsFlow(
    private val source: Flow<PadHomeSavedDraftModelState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SavedDraftsNotEmptyCollector(collector))
    }
}
