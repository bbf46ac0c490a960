/*
 * Collects the edit view model's create-favourite events and turns each one into screen work: a
 * snackbar and a pop back after a create, update or delete success, a delete confirmation,
 * navigation to location search, or a warning dialog for a sender error. The collect call returns
 * only when the flow completes, so callers must run this in a coroutine of its own. Each branch
 * uses the fragment's activity, context and navigation controller, so the screen must stay
 * attached while events arrive.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.navigation.fragment.findNavController
import unnamed.navigateSafelyWithDirections
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.revampv2.form.list.view.popupFavActions
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackDeleteConfirm
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorScheme
import xyz.be.new_core_ui.foundation.color.BeColorUsage

internal suspend fun observeCreateFavState(
    editViewModel: EditFAVViewModel,
    screen: CreateFAVScreen
) {
    // Scoping to the screen makes getString, childFragmentManager and findNavController below
    // resolve against the fragment.
    screen.apply {
        editViewModel.sharedCreateFavEvents.collect {
            when (it) {
                // The success branches show the snackbar on the activity before popping, so the
                // message stays visible after this fragment leaves the back stack.
                CreateFAVState.CreateSuccess -> {
                    requireActivity().showSnackBar(
                        getString(R.string.text_create_fav_success)
                    )
                    findNavController().popBackStack()
                }

                // Delete only opens a confirmation, and the actual deletion waits on the listener.
                CreateFAVState.Delete -> {
                    popupFavActions(
                        childFragmentManager,
                        requireContext(),
                        onDelete = { isConfirm ->
                            if (isConfirm) {
                                // Deletion runs only when the user confirms, while tracking
                                // records both answers.
                                screen.accessEditViewModel.deleteCurrent()
                            }
                            trackDeleteConfirm(isConfirm)
                        }
                    )
                }

                CreateFAVState.DeleteFAVSuccess -> {
                    requireActivity().showSnackBar(getString(R.string.text_delete_fav_success))
                    findNavController().popBackStack()
                }

                CreateFAVState.OpenLocationSearch -> {
                    // The location search receives the create-fav choose-location token as its
                    // session id.
                    CreateFAVScreenDirections.toLocationSearchFragment()
                        .setSessionId(ScreenToken.CREATE_FAV_CHOOSE_LOCATE.value)
                        .let { directions ->
                            navigateSafelyWithDirections(directions)
                        }
                }

                // This screen opens no waiting dialog of its own, so there is nothing to close.
                CreateFAVState.CloseDialog -> {}

                CreateFAVState.UpdateSuccess -> {
                    requireActivity().showSnackBar(getString(R.string.text_update_fav_success))
                    findNavController().popBackStack()
                }

                is CreateFAVState.SubmitSenderError -> {
                    // The error message becomes the primary label with a warning icon.
                    // isCancelable is false, and a primary tap closes the dialog with
                    // dismissAllowingStateLoss, which does not throw if the fragment state was
                    // already saved.
                    BeDialog
                        .create()
                        .setUiState(
                            DialogUiState(
                                category = DialogCategory.TEXT,
                                type = DialogType.SUBTITLE_ACTION,
                                primaryButtonLabel = it.message,
                                secondaryButtonLabel = getString(R.string.text_cancel_confirm_btn_2),
                                isCancelable = false,
                                )
                        )
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                        .show(childFragmentManager, "BeDialog")
                }

                else -> {}
            }
        }
    }
}
