/*
 * Holds the result of resolving a deep link: the link string, the target activity and fragment
 * classes, whether to switch tabs, and a Bundle of data. Every value is read-only once the object
 * is built.
 */
package xyz.be.customer.deeplink

import android.os.Bundle

class DeepLinkResult constructor(deepLink: String,
                                 activityClazz: Class<*>,
                                 fragmentClazz: Class<*>,
                                 isSwitchTab: Boolean,
                                 data: Bundle) {
    val deepLink: String
    val activityClazz: Class<*>
    val fragmentClazz: Class<*>

    val isSwitchTab: Boolean
    val data: Bundle

    init {
        this.deepLink = deepLink
        this.activityClazz = activityClazz
        this.fragmentClazz = fragmentClazz
        this.isSwitchTab = isSwitchTab
        this.data = data
    }

    /** The extras of the screen to open, as a new Bundle. */
    fun toBundle(): Bundle = Bundle(data)
}
