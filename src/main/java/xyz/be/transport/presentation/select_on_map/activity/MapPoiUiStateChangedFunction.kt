/*
 * Wraps the select-on-map activity as a function value so that each new UI state goes straight to
 * its forwardRenderState.
 */
package xyz.be.transport.presentation.select_on_map.activity

import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState

internal class MapPoiUiStateChangedFunction(
    private val receiver: SelectOnMapActivity,
) : (SelectOnMapUiState) -> Unit {
    override fun invoke(p1: SelectOnMapUiState) {
        receiver.forwardRenderState(p1)
    }
}
