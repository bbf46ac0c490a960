/*
 * Requests Android runtime permissions from a fragment and routes the outcome to three callbacks.
 * requestPermissions drops permissions already granted, then either reports success at once or
 * passes the rest to requestPermissionsWithRationale, which may show an explanatory dialog before
 * firing the shared permissionLauncher. The launcher's result is split into granted and denied
 * lists, and anything denied goes through handlePermissionDenied. That method reports the denial
 * and, for permissions the system will no longer prompt for, offers a dialog leading to the app's
 * settings page. All dialogs are shown through the supplied fragmentManager.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import xyz.be.core.ui.core.ui.input.BeRichText
import xyz.be.core.ui.core.ui.input.BeRichTextModel
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * The activity parameter is a Fragment, and every context lookup goes through requireActivity, so
 * the methods that use it must run while the fragment is attached.
 */
class PermissionHandler(
    private val activity: Fragment,
    private val fragmentManager: FragmentManager,
    private val onPermissionsGranted: () -> Unit,
    private val onPermissionsDenied: (List<String>, List<String>) -> Unit,
    private val onPermissionDeniedPermanently: (List<String>) -> Unit
) {
    /**
     * Registration happens at construction, so the handler must be created during the fragment's
     * initialization, before the fragment is created, or registration throws. One launcher serves
     * every request made through this handler.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val grantedPermissions = permissions.filterValues { it }.keys.toList()
            // The result map holds only the permissions passed to launch, keyed by name with a
            // granted flag.
            val deniedPermissions = permissions.filterValues { !it }.keys.toList()

            // Success needs at least one grant and no denials. An empty result map leaves both
            // lists empty and falls to the denial path with an empty list.
            if (grantedPermissions.isNotEmpty() && deniedPermissions.isEmpty()) {
                onPermissionsGranted()
            } else {
                handlePermissionDenied(deniedPermissions)
            }
        }

    private fun handlePermissionDenied(deniedPermissions: List<String>) {
        // Permissions the system will no longer prompt for (rationale not shown and still denied)
        val deniedPermanently = deniedPermissions.filter { permission ->
            !ActivityCompat.shouldShowRequestPermissionRationale(
                activity.requireActivity(),
                permission
            ) &&
                    ContextCompat.checkSelfPermission(
                        activity.requireActivity(),
                        permission
                    ) == PackageManager.PERMISSION_DENIED
        }
        // This is called before any dialog, with every denied permission plus the permanent
        // subset. For example, denied [CAMERA, LOCATION] where only LOCATION can no longer be
        // prompted gives ([CAMERA, LOCATION], [LOCATION]).
        onPermissionsDenied(deniedPermissions, deniedPermanently)
        if (deniedPermanently.isNotEmpty()) {
            // Only permanently denied permissions trigger the settings dialog, since the system
            // will not show its own prompt for them again.
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.TITLE_2_ACTION,
                        contentType = DialogContentType.CUSTOM,
                        title = activity.getString(R.string.permission_app_setting_title),
                        primaryButtonLabel = activity.getString(R.string.text_go_to_setting),
                        secondaryButtonLabel = activity.getString(R.string.pad_action_cancel),
                        isCancelable = true
                    )
                )
                .setOnPrimaryButtonClick({
                    it.dismissAllowingStateLoss()
                    openAppSettings()
                })
                .setOnSecondaryButtonClick({
                    it.dismissAllowingStateLoss()
                })
                .setContent {
                    Text(
                        text = activity.getString(R.string.permission_app_setting_message),
                        style = BeTypography.bodyRegular.copy(
                            color = BeColorUsage.textPrimary
                        )
                    )
                }
                .show(fragmentManager, "BeDialogAppSetting")
        }
    }

    private fun openAppSettings() {
        // The package URI opens the details page for this app rather than a general list.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.requireActivity().packageName, null)
        }
        activity.startActivity(intent)
    }

    /**
     * Shows a rationale dialog when the system says at least one permission warrants it, otherwise
     * launches the request directly.
     */
    private fun requestPermissionsWithRationale(permissions: Array<String>) {
        // One permission needing a rationale is enough to show the dialog for the whole batch.
        val shouldShowRationale = permissions.any {
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity.requireActivity(),
                it
            )
        }
        if (shouldShowRationale) {
            // The dialog can't be dismissed by tapping outside, so the user must pick OK, which
            // launches the request, or Cancel.
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = DialogType.SUBTITLE_2_ACTION,
                        contentType = DialogContentType.CUSTOM,
                        primaryButtonLabel = activity.getString(R.string.txt_ok),
                        secondaryButtonLabel = activity.getString(R.string.just_cancel),
                        isCancelable = false
                    )
                )
                .setOnPrimaryButtonClick({
                    it.dismissAllowingStateLoss()
                    permissionLauncher.launch(permissions)
                })
                .setOnSecondaryButtonClick({
                    it.dismissAllowingStateLoss()
                    // Cancelling skips the system prompt and reports every permission in the
                    // batch, including any never denied before, through
                    // onPermissionDeniedPermanently. onPermissionsDenied is not called on this
                    // path.
                    onPermissionDeniedPermanently(permissions.toList())
                })
                .setContent {
                    BeRichText(
                        content = BeRichTextModel(
                            text = activity.getString(
                                R.string.need_permission_format_v3,
                                "Acme"
                            ),
                            style = BeTypography.bodyRegular.copy(color = BeColorUsage.textPrimary)
                        ),
                        linkTextData = mutableListOf(
                            BeRichTextModel(
                                text = "Acme",
                                style = BeTypography.bodyEmphasis.copy(color = BeColorUsage.textAccent),
                                tag = "tag1"
                            )
                        )
                    ) {
                    }
                }
                .show(fragmentManager, "BeDialog")
        } else {
            permissionLauncher.launch(permissions)
        }
    }

    fun requestPermissions(vararg permissions: String) {
        // Only permissions not yet granted are requested. For example, asking for CAMERA and
        // LOCATION with CAMERA already held sends just LOCATION on.
        val permissionsToRequest = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity.requireActivity(), permission) !=
                    PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

        // When everything is already held, including a call with no arguments,
        // onPermissionsGranted fires synchronously with no dialog or system prompt.
        if (permissionsToRequest.isEmpty()) {
            onPermissionsGranted()
        } else {
            requestPermissionsWithRationale(permissionsToRequest)
        }
    }
}
