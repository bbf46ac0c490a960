package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeSavedDraftModelState

class SavedDraftsNotEmptyCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    /**
     * Every state other than Success falls back to an empty list and so emits false, and a Success
     * whose list is empty emits false too.
     */
    override suspend fun emit(value: T) {
        // Emits whether the loaded state holds any saved drafts.
        collector.emit(
            (((value as PadHomeSavedDraftModelState) as? PadHomeSavedDraftModelState.Success)?.list ?: emptyList())
                .isNotEmpty()
        )
    }
}
