/*
 * Picks the suggestion source from a flag. When the flag is on, every value of the view model's
 * combined flow is forwarded; when it is off, a single SubmitState.Waiting is sent.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import xyz.be.delivery.ui.main.revamp.addstopinfo.SubmitState

internal suspend fun suggestionFlatMap(
    model: EditFAVViewModel,
    collector: FlowCollector<Any?>,
    enabled: Any?
) {
    collector.emitAll(
        if (enabled as Boolean) {
            model.multiStopCollector()
        } else {
            flowOf(SubmitState.Waiting)
        }
    )
}
