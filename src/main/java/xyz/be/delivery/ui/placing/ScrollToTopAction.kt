/*
 * Click handler that scrolls the place-order scroll view to the top, resets the driver-info
 * loading flag and hides the place-order content.
 */
package xyz.be.delivery.ui.placing

import android.view.View

import xyz.be.customer.databinding.ContentPlaceOrderBinding
import xyz.be.delivery.util.scrollToTop

class ScrollToTopAction(
    private val binding : ContentPlaceOrderBinding, private val activity: PlaceOrderActivity
    ): (View) -> Unit {

    /**
     * The clicked view is ignored; only the captured binding and activity are used.
     */
    override fun invoke(view: View) {
        binding.scrollViewPlaceOrder.scrollToTop()
        activity.viewModelDriverInfo.resetLoadingFlag()
        activity.setPlaceOrderContentVisible(false)
    }
}
