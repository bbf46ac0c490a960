/*
 * Each emitted input pair only schedules a home refresh on the screen, and the pair's contents do
 * not change that call.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeInputModel

internal class PadHomeInputCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<Pair<PadHomeInputModel, PadHomeInputModel>> {
    override suspend fun emit(value: Pair<PadHomeInputModel, PadHomeInputModel>) {
        handlePair(value)
    }

    private suspend fun handlePair(pair: Pair<PadHomeInputModel, PadHomeInputModel>) {
        val inputs = pair.first
        // Called once per emitted pair.
        screen.accessScheduleHomeRefresh()
    }
}
