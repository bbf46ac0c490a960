/*
 * Abstract base that holds an IDeliveryTracking instance and passes screen-view events to its
 * trackScreenViewByName method.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.IDeliveryTracking

abstract class TrackingWrapper(
    val tracking: IDeliveryTracking
) {
    fun trackStop(name: String, stop: Class<*>) {
        tracking.trackScreenViewByName(name, stop)
    }
}
