/*
 * Bound function reference that forwards each SelectOnMapUiState to the receiver's
 * renderState, so that activity method can be passed as a one-argument callback.
 */
package xyz.be.delivery.ui.selectonmap.activity

import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState

internal class SelectOnMapPoiUiStateFunction(private val receiver: Any?) :
    Function1<SelectOnMapUiState, Unit> {
    /**
     * The receiver must be a SelectOnMapActivity, or the cast throws ClassCastException.
     */
    override fun invoke(p1: SelectOnMapUiState) {
        (receiver as SelectOnMapActivity).renderState(p1)
    }
}
