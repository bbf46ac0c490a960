/*
 * Reads the system status bar height in pixels from the platform's dimension resources.
 */
package xyz.be.coreui.extension

import android.content.Context

fun Context.getStatusBarHeight(): Int {
    var result = 0
    // getIdentifier returns 0 when the resource is missing, so the function then returns 0 instead
    // of failing.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}
