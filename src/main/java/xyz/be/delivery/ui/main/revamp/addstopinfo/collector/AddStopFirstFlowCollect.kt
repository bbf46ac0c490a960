/*
 * Collects the add-stop model's first flow with collectLatest, so a newer value cancels an
 * AddStopFirstFlowBody still handling the previous one.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.flow.collectLatest

class AddStopFirstFlowCollect(
    private val collector: AddStopStartedLifecycleAwareCollector
) {

    suspend fun collectFlow() {
        collector.addStopModel.firstFlow()
            .collectLatest(
                action = AddStopFirstFlowBody(
                    collector = collector
                )
            )
    }

}
