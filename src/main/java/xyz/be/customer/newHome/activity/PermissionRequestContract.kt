/*
 * Lets callers request runtime permissions through the activity result API with an integer code.
 * createIntent maps the code to a request-permissions intent whose extra lists the permission
 * names.
 */
package xyz.be.customer.newHome.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class PermissionRequestContract : ActivityResultContract<Int, Int>() {

    override fun createIntent(context: Context, input: Int): Intent {
        return buildPermissionIntent(context, input)
    }

    /**
     * The result code and returned intent are ignored, so the callback always receives 0, whatever
     * the user granted.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        return 0
    }

    // 1 requests the location permissions, 2 the notification permission
    private fun buildPermissionIntent(context: Context, input: Int): Intent {
        return when(input) {
            1 -> {
                Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ))
            }
            2 -> {
                // Below API 33 this branch throws instead of returning an intent, and so does any
                // code other than 1 or 2. Callers must therefore check both the code and the
                // platform level before launching.
                if (Build.VERSION.SDK_INT < 33) { throw Exception("API lower than 33 don't need Post Notification permission") }
                return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(
                        Manifest.permission.POST_NOTIFICATIONS
                    ))
            }
            else -> { throw Exception("Unknown type to request.") }
        }
    }
}
