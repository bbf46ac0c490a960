/*
 * Promotes cross-app only when getTracker(1) is a FlyersAppTracker, else does nothing.
 */
package xyz.be.customer.platform.tracking.trackers

import xyz.be.common.tracking.BeAppTracking

public fun BeAppTracking.triggerFlyersPromotion() {
    (getTracker(1) as? FlyersAppTracker)
        ?.promoteCrossApp()
}
