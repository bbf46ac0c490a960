/*
 * Saves a received promotion or coupon on the home view model unless the current navigation
 * destination is the main fragment. Any exception thrown while checking or saving is caught, and
 * nothing is reported.
 */
package xyz.be.delivery

import xyz.be.core.util.longOrZero
import xyz.be.customer.R
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.remote.response.Promotion

internal class ScheduleReceiverPromotionHandler(private val activity: DeliveryActivity) : (IPromotionAndCoupon) -> Unit {
    override fun invoke(it: IPromotionAndCoupon) {
        try {
            val currentDestination = activity.navController?.currentDestination
            // A missing controller or destination gives a null id, so the check fails and the save
            // goes ahead.
            if (currentDestination?.id == R.id.mainFragment) {
                return
            }
            // The id goes through longOrZero. The second argument is true only when the item is a
            // Promotion; other coupon types pass false.
            val promotion = SavePromotion(it.getId().longOrZero(), it is Promotion)
            activity.padHomeViewModel.savePromotion(promotion, true)
        } catch (_: Exception) {
        }
    }
}
