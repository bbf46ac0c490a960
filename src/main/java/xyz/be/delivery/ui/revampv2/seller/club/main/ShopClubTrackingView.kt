/*
 * Reports the seller club screen name, taken from IDeliveryTracking's pad_seller_club entry.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView

class ShopClubTrackingView : TrackingView {
    override val name: String
        get() = IDeliveryTracking.ScreenName.pad_seller_club.value
}
