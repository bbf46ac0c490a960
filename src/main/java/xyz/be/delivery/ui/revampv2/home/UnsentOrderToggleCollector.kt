/*
 * Tracks an unsent order view each time true is emitted, and false emissions do nothing.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector

internal class UnsentOrderToggleCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleToggle(value)
    }

    private suspend fun handleToggle(isToggled: Boolean) {
        // Repeated true values each trigger tracking, with no deduplication.
        if (isToggled) {
            screen.accessHomeTracking().trackUnsentOrderView()
        }
    }
}
