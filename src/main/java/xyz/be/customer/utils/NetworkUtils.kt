/*
 * Connectivity check of the app: whether the active network is connected and can reach the
 * internet, read through the application context.
 */
package xyz.be.customer.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import xyz.be.customer.MyApplication

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = MyApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
