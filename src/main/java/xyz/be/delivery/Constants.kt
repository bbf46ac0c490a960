/*
 * Keeps two preference key names and two process-wide flags in a companion object; the keys can
 * only be read from outside, the flags set anywhere.
 */
package xyz.be.delivery

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
abstract class Constants {

    companion object {
        //keys for saving the value
        @JvmStatic
        var deliveryStatusKey = "delivery_status"
            private set

        @JvmStatic
        var orderStatusKey = "order_status"
            private set

        // broadcast action that closes the delivery camera screen
        @JvmStatic
        var closeCameraAction = "xyz.be.delivery.close_camera"
            private set

        @JvmStatic
        var orderFlag: Boolean = false

        @JvmStatic
        var deliveryFlag: Boolean = false
    }
}
