/*
 * Hosts the preset message list, rendering it in Compose and turning the list model's one-off
 * events into navigation, dialogs, snack bars and tracking calls. Events flow from
 * PresetMessageModel through the STARTED collectors into fragment actions, and sort or delete
 * successes are passed to the activity-scoped ChatViewModel. ChatViewModel's RefreshScreen state
 * then comes back through the CREATED collector, which shows the matching message and reloads the
 * list. onViewCreated wires the collectors before it selects the service type and marks the list
 * as seen.
 */
package xyz.be.core.ui.chat.presetmessage.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.common.AppEventCenter
import xyz.be.core.notifyRefreshPresetMessage
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.chat.ChatViewModel
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.model.EditPresetType
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageFragment
import xyz.be.core.ui.chat.presetmessage.trackButtonAddNew
import xyz.be.core.ui.chat.presetmessage.trackDeleteButton
import xyz.be.core.ui.chat.presetmessage.trackDeletePopup
import xyz.be.core.ui.chat.presetmessage.trackListMessage
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

/**
 * Depends on its hosting activity for the shared ChatViewModel, the fragment container used for
 * editing and the activity finish on close.
 */
class PresetMessageFragment() : Fragment() {

    /**
     * Scoped to this fragment through Koin, so it is recreated with the fragment, while
     * chatViewModel outlives it as part of the activity.
     */
    val presetMessageModel: PresetMessageModel by viewModel()

    // Shared with the hosting activity
    val chatViewModel: ChatViewModel by activityViewModels()

    /**
     * Identifies this screen to the tracking object, which receives it as its injection parameter
     * below.
     */
    val trackingView = object : TrackingView {
        override val name: String = "preset_message"
    }
    /**
     * Resolved lazily on first use, so trackingView is already built when Koin is asked for the
     * tracker.
     */
    private val deliveryTracking: IDeliveryTracking by inject { parametersOf(trackingView) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Compose is hosted in a plain ComposeView, so the fragment needs no layout file and the
        // screen reads everything from presetMessageModel.
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed rather than when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PresetMessageScreen(model = presetMessageModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps this collector running while the fragment is stopped, so refresh
            // results are not missed when the screen is in the background; it ends only when the
            // view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                chatViewModel.state.collect { state ->
                    if (state is EditPresetState.RefreshScreen) {
                        // Only edit, create and delete show a message; any other type, such as
                        // sort, skips straight to the reload below.
                        when (state.type) {
                            EditPresetType.edit -> {
                                requireActivity().showSnackBar(
                                    message = getString(R.string.text_confrim_edit_preset_message_toast)
                                )
                            }
                            EditPresetType.create -> {
                                requireActivity().showSnackBar(
                                    message = getString(R.string.text_confrim_create_preset_message_toast)
                                )
                            }
                            EditPresetType.delete -> {
                                requireActivity().showSnackBar(
                                    message = getString(R.string.text_confrim_delete_preset_message_toast)
                                )
                            }
                            else -> {}
                        }
                        // Every RefreshScreen reloads the list, whatever its type, and then
                        // broadcasts the change so other listeners of the app event center can
                        // reload too.
                        presetMessageModel.refresh()

                        AppEventCenter.notifyRefreshPresetMessage()
                    }
                }
            }
        }

        // The three collectors below run concurrently in child coroutines and are cancelled on
        // stop and relaunched on start, so events emitted while stopped reach these collectors
        // only if their flows hold them.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    presetMessageModel.sortResultEvents
                        .collect { result ->
                            when (result) {
                                is SortResult.Success -> {
                                    // The sorted order is reported to the shared ChatViewModel
                                    // rather than handled here; if that emits RefreshScreen, the
                                    // CREATED collector above reloads the list.
                                    chatViewModel.refresh(EditPresetType.sort)
                                }
                                else -> {}
                            }
                        }
                }
                launch {
                    presetMessageModel.deleteResult
                        .collect { result ->
                            when (result) {
                                // Loading produces no UI here.
                                DeleteResult.Loading -> {
                                }
                                is DeleteResult.Success -> {
                                    // The delete confirmation message comes from the RefreshScreen
                                    // round trip with type delete, not from this branch.
                                    chatViewModel.refresh(EditPresetType.delete)
                                }
                                is DeleteResult.Error -> {
                                    // A null or empty error message is dropped without any
                                    // feedback.
                                    if (result.message.isNullOrEmpty().not()) {
                                        requireActivity().showSnackBar(result.message, false)
                                    }
                                }
                            }
                        }
                }
                launch {
                    presetMessageModel.editEvents
                        .collect { state ->
                            when (state) {
                                is EditPresetState.Edit -> {
                                    // Only the bundle from newInstance is used; a fresh
                                    // EditPresetMessageFragment receives it as its arguments.
                                    val (_, bundle) = EditPresetMessageFragment.newInstance(state.data)
                                    // The editor is added over the list in the activity's
                                    // fragment_container without a back stack entry, so this
                                    // fragment stays in place beneath it. If the fragment is
                                    // detached, activity is null and nothing opens.
                                    activity?.supportFragmentManager?.run {
                                        this.beginTransaction()
                                            .add(R.id.fragment_container, EditPresetMessageFragment().apply { arguments = bundle })
                                            .commit()
                                    }

                                    // Tracks the tapped item together with its position in the
                                    // list.
                                    deliveryTracking.trackListMessage(
                                        item = state.data,
                                        type = state.data.serviceType,
                                        index = state.index
                                    )
                                }
                                is EditPresetState.CreateNew -> {
                                    // A new message starts as an empty item with a null id,
                                    // carrying only the service type of the current list.
                                    val (_, bundle) = EditPresetMessageFragment.newInstance(
                                        PresetMessageItem(
                                            id = null,
                                            message = "",
                                            iconUrl = "",
                                            iconRes = "",
                                            serviceType = state.serviceType,
                                            imageSize = null
                                        )
                                    )

                                    activity?.supportFragmentManager?.run {
                                        this.beginTransaction()
                                            .add(R.id.fragment_container, EditPresetMessageFragment().apply { arguments = bundle })
                                            .commit()
                                    }

                                    // Tracked with the add button's label text as the title.
                                    deliveryTracking.trackButtonAddNew(
                                        name = getString(R.string.action_add_new_preset_msg),
                                        type = state.serviceType
                                    )
                                }
                                is EditPresetState.Remove -> {
                                    // Deletion waits for the dialog. The primary button deletes
                                    // the item (requestedByUser); the secondary one only closes
                                    // the dialog. Each tracks its own label.
                                    BeDialog.create()
                                        .setUiState(
                                            DialogUiState(
                                                category = DialogCategory.TEXT,
                                                type = DialogType.TITLE_2_ACTION,
                                                title = getString(R.string.text_confirm_delete_preset_title),
                                                subtitle = getString(R.string.text_confrim_delete_preset_message),
                                                primaryButtonLabel = getString(R.string.text_confrim_delete_preset_positive),
                                                secondaryButtonLabel = getString(R.string.text_confrim_delete_preset_negative),
                                            )
                                        )
                                        .setOnPrimaryButtonClick { dialog ->
                                            dialog.dismissAllowingStateLoss()
                                            // The dialog is dismissed first with state loss
                                            // allowed, so the click works even after state has
                                            // been saved.
                                            presetMessageModel.delete(it = state.presetMessageItem, requestedByUser = true)

                                            deliveryTracking.trackDeletePopup(
                                                name = getString(R.string.text_confrim_delete_preset_positive),
                                                submitted = true,
                                                type = state.presetMessageItem.serviceType
                                            )
                                        }
                                        .setOnSecondaryButtonClick { dialog ->
                                            dialog.dismissAllowingStateLoss()
                                            presetMessageModel.delete(it = state.presetMessageItem, requestedByUser = false)

                                            deliveryTracking.trackDeletePopup(
                                                name = getString(R.string.text_confrim_delete_preset_negative),
                                                submitted = false,
                                                type = state.presetMessageItem.serviceType
                                            )
                                        }
                                        .show(childFragmentManager, "BeDialog")

                                    // Runs as soon as the dialog is shown, before the user picks
                                    // either button.
                                    deliveryTracking.trackDeleteButton(
                                        item = state.presetMessageItem,
                                        type = state.presetMessageItem.serviceType,
                                        index = state.index
                                    )
                                }
                                is EditPresetState.CloseScreen -> {
                                    // Closes the whole hosting activity, not just this fragment.
                                    requireActivity().finish()
                                }
                                else -> {}
                            }
                        }
                }
            }
        }

        // Null only when the fragment has no arguments. If the bundle lacks the key, getInt
        // returns 0.
        val type = arguments?.getInt("service_type")
        // Runs after the collectors are launched, so the model picks the service before the list
        // is marked as seen.
        presetMessageModel.pickService(type)
        presetMessageModel.markAsSeen()

        // Records the screen view once per created view, so recreating the view records another
        // one.
        deliveryTracking.trackingScreenViewByName("preset_message", PresetMessageFragment::class.java)
    }

    companion object
}
