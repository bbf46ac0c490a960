/*
 * Collects the view model's event flow, routing every event through
 * PadHomeEventCollector.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.filterIsInstance
import xyz.be.delivery.ui.revampv2.home.ui.event.PadHomeEvent

internal suspend fun PadHomeV2Screen.collectPadHomeEvents() {
    padHomeViewModel.eventFlow.filterIsInstance<PadHomeEvent>().collect(PadHomeEventCollector(this))
}
