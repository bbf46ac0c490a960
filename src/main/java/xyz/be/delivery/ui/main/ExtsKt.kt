/*
 * Opens a partner app by deep link when its package is installed. Otherwise it sends the user to
 * the store listing, trying the store app first and the web page second.
 */
package xyz.be.delivery.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import xyz.be.data.remote.dto.DeepLinkInfo

fun DeepLinkInfo.openDeepLinkOrStore(activity: Activity) {
    val packageName = this.appPackageId ?: ""
    try {
        // Only an installed check: it throws when no package of that name exists, which leads to
        // the store branch.
        activity.packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        val id = this.appPackageId ?: ""
        try {
            val uriString = "market://details?id=$id"
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)))
        } catch (anfe: java.lang.Exception) {
            val uriString = "https://play.google.com/store/apps/details?id=$id"
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(uriString)
                )
            )
        }
        // Returning here means the deep link is never tried for an app that isn't installed.
        return
    }

    // Any exception while starting the deep link is swallowed, so a link no app handles just does
    // nothing.
    try {
        val uriString = deeplink ?: ""
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(uriString)
            )
        )
    } catch (e: Exception) {
    }
}
