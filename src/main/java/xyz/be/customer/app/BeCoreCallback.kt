/*
 * What the core and delivery screens ask of the app (ICoreCallback, which MyApplication hands on to
 * this once CustomerAppStart has set it): the last known location, opening a deep link or an HTML
 * page, and one-time tooltips, whose shown state is kept in the tool_tips preferences.
 */
package xyz.be.customer.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import xyz.be.core.di.ICoreCallback
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.WebViewActivity
import xyz.be.customer.newHome.utils.MyLocation

class BeCoreCallback(private val appContext: Context) : ICoreCallback {

    /** The tooltip shown now, if any. */
    private var toolTip: PopupWindow? = null

    /** The user's last known location. */
    override val myLocation: LatLng
        get() = MyLocation.getLocation() ?: LatLng(MyLocation.getLatitude(), MyLocation.getLongitude())

    /** Opens [deepLink] through the app's deep-link screen. */
    override fun openDeepLink(activity: Activity, deepLink: String) {
        DeepLinkActivity.open(activity, deepLink)
    }

    /** Opens the web view on [url] or [html], for a result. */
    override fun openHtmlPage(context: Fragment, html: String?, url: String?, requestCode: Int) {
        val intent = Intent(context.requireContext(), WebViewActivity::class.java)
            .putExtra("key_web_url", url)
            .putExtra("key_web_html", html)
        context.startActivityForResult(intent, requestCode)
    }

    /** The store of the tooltips already shown. */
    private fun toolTips() = appContext.getSharedPreferences("tool_tips", Context.MODE_PRIVATE)

    /** Whether tooltip [toolTipId] was shown before. */
    override fun isToolTipShown(context: Context, toolTipId: Int): Boolean =
        toolTips().getBoolean(toolTipId.toString(), false)

    /** Notes tooltip [toolTipId] as shown. */
    override fun showToolTip(act: Context, toolTipId: Int) {
        toolTips().edit().putBoolean(toolTipId.toString(), true).apply()
    }

    /** Shows [message] in a tooltip under [view] and notes it as shown. */
    override fun showToolTipAt(context: Context, toolTipId: Int, view: View, gravity: Int, message: String) {
        hideToolTips(context)
        val text = TextView(context).apply { this.text = message }
        toolTip = PopupWindow(
            text,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            isOutsideTouchable = true
            showAsDropDown(view, 0, 0, gravity)
        }
        showToolTip(context, toolTipId)
    }

    /** Closes the tooltip shown. */
    override fun hideToolTips(act: Context) {
        toolTip?.dismiss()
        toolTip = null
    }
}
