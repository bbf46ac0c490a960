/*
 * Hides the order sheet while the change-destination confirmation is open, then shows it again
 * (collapsed) after a confirm, or puts it back in the state it had before after a decline.
 */
package xyz.be.delivery.ui.placing

import com.google.android.material.bottomsheet.BottomSheetBehavior

class ChangeDestSheetHandler(private val behavior: BottomSheetBehavior<*>) {
    private var previousState = BottomSheetBehavior.STATE_COLLAPSED
    private var wasHideable = false

    fun hide() {
        previousState = behavior.state
        wasHideable = behavior.isHideable
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun show(activity: PlaceOrderActivity) {
        previousState = BottomSheetBehavior.STATE_COLLAPSED
        restore(activity)
    }

    fun restore(activity: PlaceOrderActivity) {
        behavior.state = previousState
        behavior.isHideable = wasHideable
    }
}
