/*
 * Decides how to request a runtime permission from a fragment, recording in the private
 * preferences file named permission whether each permission was requested before. A granted
 * permission calls onSuccess at once. Otherwise showExplainUI runs first, and its callback either
 * launches the system request or opens this app's settings page.
 */
@file:JvmName("BePermissionHandlerKt")

package xyz.be.core.ui.core.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Opens the system details page for the package the context reports, where the user can grant a
 * denied permission by hand.
 */
fun openAppSettings(activity: Context) {
    val intent = Intent().apply {
        action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", activity.packageName, null)
    }
    activity.startActivity(intent)
}

fun requestPermission(fragment: Fragment, requestPermissionLauncher: (String, Boolean) -> Unit, permission: String, showExplainUI: ((onSuccess: () -> Unit) -> Unit), onSuccess: (() -> Unit)) {
    val permissionCheckResult = ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
    val sharedPreferences = fragment.requireContext().getSharedPreferences("permission", Context.MODE_PRIVATE)
    // A missing key reads as true, so a permission never requested before takes the first-time
    // branch.
    val isFirstTime = sharedPreferences.getBoolean(permission, true)
    when (permissionCheckResult) {
        PackageManager.PERMISSION_GRANTED -> {
            onSuccess()
        }
        else -> {
            when {
                fragment.shouldShowRequestPermissionRationale(permission) -> {
                    showExplainUI {
                        requestPermissionLauncher(permission, false)
                    }
                }
                isFirstTime -> {
                    showExplainUI {
                        requestPermissionLauncher(permission, true)
                        // The flag is cleared only inside the callback, so dismissing the
                        // explanation keeps the next call on this branch. After that, with no
                        // rationale shown, the settings branch runs instead.
                        sharedPreferences.edit()
                            .putBoolean(permission, false)
                            .apply()
                    }
                }
                else -> {
                    showExplainUI {
                        openAppSettings(fragment.requireActivity())
                    }
                }
            }
        }
    }
}

fun registerPermissionLauncher(fragment: Fragment, block: (Boolean) -> Unit): ActivityResultLauncher<String> {
    return fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        block(it)
    }
}
