/*
 * Waits for the view's next global layout, then unregisters itself and marks the map visible.
 */
package xyz.be.delivery.ui.placing

import android.view.View
import android.view.ViewTreeObserver

class PlaceOrderLayoutListener(
    private val view: View,
    private val activity: PlaceOrderActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first means later layouts never set the visibility again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.getDestinationViewModel().setMapShown(true)
    }
}
