/*
 * Reduces each list of stop-init entities to one StopInitModelState and forwards it downstream.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.ScreenType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInitModelState
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRule
import xyz.be.model.user.location.StopInitModelEntity

// Generated from LocationSearchViewModel.map { ... }
class StopInitModelStateCollector: FlowCollector<List<StopInitModelEntity>> {
    private val downstream: FlowCollector<StopInitModelState>

    constructor(downstream: FlowCollector<StopInitModelState>) {
        this.downstream = downstream
    }

    override suspend fun emit(value: List<StopInitModelEntity>) {
        // Only the first entity is used, and an empty list emits StopInitModelState.Empty. The
        // screen type is the first ScreenType whose value, as a string, equals entity.type, so a
        // type that matches none of them falls back to PICK_DROP. The remaining fields are copied
        // as they are, with showFav and showSavedAddress grouped into a ScreenRule.
        return (value.firstOrNull()?.let { entity ->
            StopInitModelState.Search(StopInitModel(
                ScreenType.values().firstOrNull { it ->
                        it.value.toString() == entity.type
                } ?: ScreenType.PICK_DROP,
               entity.stopNumber,
               ScreenRule(entity.showFav, entity.showSavedAddress),
               entity.pickLat,
               entity.pickLng,
               entity.stopCount,
            ))
        } ?: StopInitModelState.Empty).let { retrieve ->
            downstream.emit(retrieve)
        }
    }
}
