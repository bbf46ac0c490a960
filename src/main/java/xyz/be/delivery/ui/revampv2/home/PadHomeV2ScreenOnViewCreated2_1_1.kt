/*
 * Collects the view model's event flow, routing every event through
 * PadHomeV2ScreenOnViewCreated2_1_1_1.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.filterIsInstance
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent

internal suspend fun PadHomeV2Screen.onViewCreated2_1_1() {
    padHomeViewModel.eventFlow.filterIsInstance<PadHomeEvent>().collect(PadHomeV2ScreenOnViewCreated2_1_1_1(this))
}
