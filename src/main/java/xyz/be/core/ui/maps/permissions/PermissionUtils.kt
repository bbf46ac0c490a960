/*
 * Wraps the platform permission APIs for fine location: one function checks whether it is denied
 * and another asks the activity to show the system request. Both go through private extensions
 * that accept any permission string, so the public functions alone decide the permission and the
 * request code.
 */
package xyz.be.core.ui.maps.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    private fun Activity.requestPermission(
        permission: String,
        requestCode: Int,
    ) {
        // The result reaches the activity's permission-result callback with this same request
        // code, so that handler must match 0.
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }

    /**
     * Checks whether the permission is denied to the app.
     */
    private fun Context.isPermissionDenied(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED

    /**
     * Requests the [Manifest.permission.ACCESS_FINE_LOCATION] permission with request code 0.
     */
    fun requestLocationPermission(activity: Activity) {
        activity.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 0)
    }

    fun isLocationPermissionDenied(context: Context): Boolean =
        context.isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
}
