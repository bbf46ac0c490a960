/*
 * Callback contract for opening a deep-link string from a given activity.
 */
package xyz.be.delivery.widget

import android.app.Activity

interface IDeliveryCallback {
    fun openDeepLink(activity: Activity, deepLink: String)
}
