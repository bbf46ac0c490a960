/*
 * Wraps the shared requestPermission flow for one fragment and owns the two permission launchers
 * that flow dispatches to. requestPermission passes the dispatch lambda below to the top-level
 * function, and both launchers call onSuccess only when the permission is granted.
 */
package xyz.be.core.ui.core.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

class BePermissionHandler(private val fragment: Fragment,
                          private val showExplainUI: ((onSuccess: () -> Unit) -> Unit),
                          private val onSuccess: (() -> Unit)
) {

    /**
     * The flag is true only on the first-time path and false after a rationale, which decides the
     * launcher used.
     */
    private val requestPermissionLauncher: (String, Boolean) -> Unit = { r, showSettingPage ->
        if (showSettingPage) {
            requestContactLauncherAndSettings.launch(r)
        } else {
            requestContactLauncher.launch(r)
        }
    }

    private val requestContactLauncher: ActivityResultLauncher<String> by lazy {
        registerPermissionLauncher(fragment) {
            if (it) {
                onSuccess()
            }
        }
    }

    private val requestContactLauncherAndSettings: ActivityResultLauncher<String> by lazy {
        registerPermissionLauncher(fragment) {
            if (it) {
                onSuccess()
            }
        }
    }

    /**
     * Reading both lazy launchers registers them, and AndroidX allows that only early in the
     * fragment's lifecycle.
     */
    fun getContactLaunchers(): List<ActivityResultLauncher<String>> {
        return listOf(requestContactLauncher, requestContactLauncherAndSettings)
    }

    fun requestPermission(permission: String) {
        requestPermission(fragment, requestPermissionLauncher, permission, showExplainUI, onSuccess)
    }

}
