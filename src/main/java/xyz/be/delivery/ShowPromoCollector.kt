/*
 * Reacts to each ShowPromo.Show from the home view model: resets the promo state, shows a success
 * snackbar, opens the home screen with the coupon and clears the delayed flag.
 */
package xyz.be.delivery

import androidx.core.os.bundleOf
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.bottombar.ui.PadNavigationUI
import xyz.be.delivery.ui.revampv2.home.ui.event.ShowPromo

/**
 * Helper class for complex state collection operations
 */
class ShowPromoCollector(
    private val activity: DeliveryActivity
) {

    /**
     * Suspends for as long as promoFlow keeps emitting; values other than ShowPromo.Show are
     * ignored.
     */
    suspend fun collectShowPromo() {
        activity.padHomeViewModel.promoFlow.collect { vehicles ->
            if(vehicles is ShowPromo.Show){
                activity.padHomeViewModel.resetShowPromo()
                val msg = activity.getString(R.string.apply_promotion_coupon_success_core)
                activity.showSnackBar(message = msg)
                // The coupon reaches the home fragment under the bundle key promo_coupon_pad;
                // navController is passed without a null assertion.
                PadNavigationUI.tryNavigate(
                    R.id.padHomeV2Fragment,
                    activity.navController,
                    bundleOf(
                        "promo_coupon_pad" to vehicles.data
                    )
                )
                activity.deliveryViewModel.updateBottomBarVisibility(false)
            }

        }
    }

}
