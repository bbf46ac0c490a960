/*
 * Asks for the runtime permissions the verification flow needs and sends the user to the right
 * next screen. When the fragment is created, it either launches the request or, if everything is
 * already granted, navigates straight to a camera screen. The launcher's result goes to
 * onPermissionsResult, which either proceeds to the camera or opens app settings and leaves the
 * screen. Both paths read face tracking and step state from the ViewModel shared with the host
 * activity.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.navigateSafelyWithDirections
import xyz.be.core.ui.core.permission.openAppSettings
import xyz.be.customer.R

/**
 * Permissions fragment requests all permissions required by the application
 * Once permissions are granted, user is able to go to the next screen
 */
class PermissionsFragment : Fragment() {

    // Get the shared ViewModel from the Activity
    val viewModel: CKycViewModel by activityViewModel()


    // Launcher for requesting permissions
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(permissions)
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // Entries not returned by requiredPermissions() are ignored, so a map such as {required:
        // true, other: false} still counts as all granted.
        val allGranted = permissions.all { (perm, isGranted) ->
            perm !in requiredPermissions() || isGranted
        }
        when {
            // An empty map would pass all() as true, so it is checked here and treated as a
            // denial.
            allGranted && permissions.isNotEmpty() -> navigateToCamera()
            else -> onPermissionsDenied()
        }
    }

    /** Moves on to the camera flow once the permissions are granted */
    private fun navigateToCamera() {
        // Face tracking inserts the camera note screen before the camera.
        if (viewModel.isFaceTrackingActive()) {
            // Show the camera note screen first
            Navigation.findNavController(requireActivity(), R.id.fragment_container)
                .navigate(PermissionsFragmentDirections.actionPermissionsToNoteCamera())

        } else {
            // Normal navigation
            Navigation.findNavController(requireActivity(), R.id.fragment_container).navigate(
                if (viewModel.isFinalStep()) PermissionsFragmentDirections.toCameraVideo()
                else PermissionsFragmentDirections.actionPermissionsToCamera()
            )
        }
    }

    private fun onPermissionsDenied() {
        // Settings are opened first, and the flow then leaves this screen either way.
        openAppSettings(requireActivity())
        // If permissions are denied, close the flow or navigate to intro
        if (viewModel.isFaceTrackingActive()) {
            // With face tracking active, the whole host activity is closed instead of returning to
            // the intro.
            requireActivity().finish()
        } else {
            navigateSafelyWithDirections(
                PermissionsFragmentDirections.actionPermissionsToIntro()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Request the missing permissions
        if (!hasAllPermissions(requireContext())) {
            // The launcher was registered at construction, so it can be launched here during
            // onCreate.
            permissionLauncher.launch(requiredPermissions())
        } else {
            viewModel.clearPendingStep()
            // This path never shows the note screen. The final step goes to the video camera, and
            // every other step goes to the plain camera.
            Navigation.findNavController(requireActivity(), R.id.fragment_container).navigate(
                if (viewModel.isFinalStep()) PermissionsFragmentDirections.toCameraVideo()
                else PermissionsFragmentDirections.actionPermissionsToCamera()
            )
        }
    }

    companion object {

        /**
         * The camera for every capture step; before Android 10, saving the recorded video to the
         * shared media store also needs write access to external storage.
         */
        private fun requiredPermissions(): Array<String> =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                arrayOf(Manifest.permission.CAMERA)
            }

        /** Convenience method used to check if all permissions required by this app are granted */
        fun hasAllPermissions(context: Context): Boolean =
            requiredPermissions().all {
                // all() stops at the first permission that is not granted, and an empty list gives
                // true.
                ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
    }
}
