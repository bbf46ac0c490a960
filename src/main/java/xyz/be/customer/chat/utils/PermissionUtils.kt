/*
 * Helps with storage access. It checks storage permissions and asks the user for them, using
 * runtime permissions below Android 11 (R) and the all-files-access settings screen from R on.
 * requestStoragePermission registers an activity-result launcher on the host activity and launches
 * it. The result handlers ignore what is returned, check the permissions again with
 * hasStoragePermissions, and invoke the callback only when that check passes.
 */
package xyz.be.customer.chat.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun createAllFilesAccessIntent(context: Context): Intent {
    // If building the app-specific intent throws, the generic all-files-access settings intent,
    // which has no package data, is returned instead.
    return try {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // Produces a URI of the form package:<packageName>, which targets this app's entry on the
        // settings screen.
        val uri = Uri.parse(String.format("package:%s", context.packageName))
        intent.data = uri
        intent
    } catch (ex: Exception) {
        val intent = Intent()
        intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
        intent
    }
}

public fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Context.hasStoragePermissions(): Boolean {
    // From R on, this returns true without any check, so the all-files-access grant itself is
    // never verified here.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        true
    } else {
        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}

fun Fragment.requestStoragePermission(callback: () -> Unit) {
    // When the fragment has no activity, nothing is launched and the callback never runs.
    this.activity?.let { activity ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            lateinit var launcher: ActivityResultLauncher<Intent>
            launcher = activity.activityResultRegistry.register(
                "permission-storage",
                ActivityResultContracts.StartActivityForResult()
            ) { launcher.unregister(); activity.onManageStorageResult(callback, it) }
            launcher.launch(createAllFilesAccessIntent(activity))
        } else {
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "permission-storage",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) { launcher.unregister(); activity.onStoragePermissionsResult(callback, it) }

            launcher.launch(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            )
        }

    }
}

private fun FragmentActivity.onStoragePermissionsResult(callback: () -> Unit, it: Map<String, Boolean>) {
    // The result map is ignored. The callback runs only if both permissions are now granted, and a
    // denial calls nothing.
    if (hasStoragePermissions()) callback()
}

private fun FragmentActivity.onManageStorageResult(callback: () -> Unit, it: ActivityResult) {
    // Because hasStoragePermissions is always true from R on, the callback runs whenever the user
    // returns from the settings screen.
    if (hasStoragePermissions()) callback()
}
