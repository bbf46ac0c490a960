/*
 * Scrolls the home screen so a stop row being dragged comes into view, after a short pause.
 */
package xyz.be.delivery.ui.main

import kotlinx.coroutines.delay
import xyz.be.customer.databinding.FragmentDeliveryHomeBeV2Binding

suspend fun autoScrollWhenDraggingItem(
    homeBinding: FragmentDeliveryHomeBeV2Binding,
    stopPosition: Int
) {
    // Waits 300 ms before reading the stop's position from the layout.
    delay(300L)
    try {
        val nextViewPosition =
            homeBinding.recipientAddressBinding.layoutStops.getChildAt(stopPosition).y
        // Any exception, including one from a stop index with no child view, is caught, and the
        // screen then stays where it is.
        homeBinding.scrollView.smoothScrollTo(0, nextViewPosition.toInt())
    } catch (e: Exception) {
        // Scrolling is best-effort; failures are ignored
    }
}
