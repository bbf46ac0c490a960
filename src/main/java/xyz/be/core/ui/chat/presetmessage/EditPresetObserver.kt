/*
 * Reacts to an edit-preset screen's model by collecting two flows in separate coroutines in the
 * given scope. The submitStates collector handles only a successful save: it records tracking,
 * closes the model and reports the preset type to the chat view model. The eventFlow collector
 * turns UI events into fragment actions: launching the photo activity, showing the image chooser,
 * requesting media permissions or opening the gallery, and dismissing the screen. Both collectors
 * reach everything through the fragment's model, launchers and helpers.
 */
package xyz.be.core.ui.chat.presetmessage

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.SubmitState
import xyz.be.customer.R
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import android.content.Intent

internal class EditPresetObserver(
    private val fragment: EditPresetMessageFragment
) {
    /**
     * Returns as soon as both coroutines are launched; collection runs until the passed scope is
     * cancelled.
     */
    suspend fun observe(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // collectLatest drops work on an older state once a newer one arrives; states other
            // than Success are ignored.
            fragment.model.submitStates.collectLatest { state ->
                when (state) {
                    is SubmitState.Success -> {
                        fragment.deliveryTracking.trackSavePresetMessage(fragment.getString(R.string.btn_save_preset))
                        fragment.model.close()
                        fragment.chatViewModel.refresh(state.presetType)
                    }
                    else -> {}
                }
            }
        }
        coroutineScope.launch {
            fragment.model.eventFlow.collect { state ->
                when (state) {
                    // Submit is a no-op here; the save outcome is handled by the submitStates
                    // collector above.
                    EditPresetState.Submit -> {
                    }
                    EditPresetState.TakePhoto -> {
                        // Starts EKYCActivity through imagePickerLauncher with the extra
                        // "from_screen" set to "add_note".
                        fragment.imagePickerLauncher.launch(
                            Intent(fragment.requireContext(), EKYCActivity::class.java).apply {
                                putExtra("from_screen", "add_note")
                            }
                        )
                    }

                    EditPresetState.ChoosePhoto -> {
                        fragment.deliveryTracking.trackAddPhoto()
                        fragment.showImageChooser { fromCamera ->
                            fragment.model.sendEvent(
                                if (fromCamera) EditPresetState.GetFromGallery
                                else EditPresetState.TakePhoto
                            )
                        }
                    }
                    EditPresetState.GetFromGallery -> {
                        // The gallery opens only when media permissions are already held;
                        // otherwise this event just requests fragment.permissions.
                        if (!fragment.hasMediaPermissions(fragment.requireContext())) {
                            fragment.permissionLauncher.launch(fragment.permissions)
                        } else {
                            fragment.photoPicker.launchPicker()
                        }
                    }
                    EditPresetState.CloseScreen -> fragment.dismissFragment()
                    is EditPresetState.OpenKeyboard -> {
                        // OpenKeyboard is only logged at verbose level; nothing else reacts to it.
                        Log.v("xxKeyboardxx", "EditPresetState.OpenKeyboard  opened=${state.data}");
                    }
                    // The list-screen events (create, edit, remove, ...) are not sent by the editor.
                    else -> {}
                }
            }
        }
    }
}
