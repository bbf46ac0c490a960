/*
 * Bound function reference that forwards each SelectOnMapUiState to the receiver's
 * onMapPoiUiStateChanged, so that activity method can be passed as a one-argument callback.
 */
package xyz.be.delivery.ui.selectonmap.activity

import kotlin.jvm.internal.FunctionReferenceImpl
import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState

internal class SelectOnMapPoiUiStateFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        SelectOnMapActivity::class.java,
        "onMapPoiUiStateChanged",
        "onMapPoiUiStateChanged(Lxyz/be/delivery/ui/selectonmap/uistate/SelectOnMapUiState;)V",
        0
    ),
    Function1<SelectOnMapUiState, Unit> {
    /**
     * The receiver must be a SelectOnMapActivity, or the cast throws ClassCastException.
     */
    override fun invoke(p1: SelectOnMapUiState) {
        (receiver as SelectOnMapActivity).onMapPoiUiStateChanged(p1)
    }
}
