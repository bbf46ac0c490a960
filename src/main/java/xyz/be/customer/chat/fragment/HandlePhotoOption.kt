/*
 * Drives the photo step of preset editing. A take-photo request starts the camera check. A choose
 * request shows a chooser whose answer is fed back into the same flow. A gallery request picks an
 * image once storage permission is held, and asks for permission first when it is not.
 */
package xyz.be.customer.chat.fragment

import android.Manifest
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.presetmessage.showImageChooser
import xyz.be.customer.chat.utils.hasStoragePermissions
import xyz.be.customer.chat.utils.requestStoragePermission

internal suspend fun ChatFragment.handlePhotoOption(state: EditPresetState) {
    when (state) {
        EditPresetState.TakePhoto -> startCameraWithPermission()
        EditPresetState.ChoosePhoto -> {
            // The chooser's answer is re-emitted rather than handled here, so it comes back
            // through this function as GetFromGallery or TakePhoto.
            showImageChooser { fromGallery ->
                editPresetMessageModel.sendEvent(
                    if (fromGallery) EditPresetState.GetFromGallery else EditPresetState.TakePhoto
                )
            }
        }
        // Nothing happens when the fragment has no activity.
        EditPresetState.GetFromGallery -> activity?.also {
            if (it.hasStoragePermissions()) {
                pickImageFromGallery()
            } else {
                requestPermissionWithRationale(
                    listOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) { requestStoragePermission { pickImageFromGallery() } }
            }
        }
        else -> { }
    }
}
