/*
 * Permission helpers for the platform code. Each location check passes if either the fine or the
 * coarse permission qualifies, and the two results are combined through CriteriaCollector's or
 * steps.
 */
package xyz.be.customer.platform

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import xyz.be.utils.CriteriaCollector

internal fun Context.hasLocationPermission() = CriteriaCollector.create()
    .or(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    .or(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    .result()

internal fun Activity.shouldShowLocationRationale() = CriteriaCollector.create()
    .or(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
    .or(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
    .result()

/**
 * Below Android 13 (TIRAMISU), POST_NOTIFICATIONS is not a runtime permission, so no rationale is
 * shown.
 */
internal fun Activity.shouldShowNotificationRationale(): Boolean = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    this.shouldShowRequestPermissionRationale(
        Manifest.permission.POST_NOTIFICATIONS
    )
    else false


/**
 * On API levels below TIRAMISU this is always true, because the short-circuit skips the permission
 * check.
 */
fun Context.hasNotificationPermission(): Boolean {
    val notificationPermissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    return notificationPermissionGranted
}
