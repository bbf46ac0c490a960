/*
 * Host-app services that core code calls back into: the current position as a LatLng, deep-link
 * navigation from an Activity, tooltips keyed by integer id that can be shown, anchored to a view,
 * hidden or queried, and opening HTML or a URL from a Fragment with a request code.
 */
package xyz.be.core.di

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng

interface ICoreCallback {
    val myLocation: LatLng

    fun openDeepLink(activity: Activity, deepLink: String)

    fun showToolTip(act: Context, toolTipId: Int)

    /*
    message: Nội dung tooltip
    */
    fun showToolTipAt(context: Context, toolTipId: Int, view: View, gravity: Int, message: String)

    fun hideToolTips(act: Context)

    fun openHtmlPage(
        context: Fragment,
        html: String?,
        url: String?,
        requestCode: Int
    )

    fun isToolTipShown(context: Context, toolTipId: Int): Boolean
}
