/*
 * Hosts a Compose screen for cancelling a delivery and connects it to CancelDeliveryViewModelV2.
 * Order details from the fragment arguments go to the view model once the view exists. The
 * fragment then listens to three view-model streams. Input requests become bottom sheets, a
 * navigation result is handed back to the calling activity, and each error becomes a dialog. All
 * three collectors run only while the view is at least STARTED.
 */
package xyz.be.delivery.ui.cancel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.customer.R
import xyz.be.customer.utils.BottomSheetHandler
import xyz.be.delivery.ui.cancel.ui.ActionOptionUI
import xyz.be.delivery.ui.cancel.ui.getCancelBottomSheet
import xyz.be.delivery.ui.cancel.ui.handleShowErrorDialogV2

class CancelDeliveryFragmentV2 : Fragment() {
    /**
     * The view model is resolved lazily through Koin, scoped to this fragment, so the Compose UI
     * and the collectors share one instance.
     */
    private val viewModel: CancelDeliveryViewModelV2 by viewModel()
    /**
     * Created on first use, when the first bottom sheet is shown.
     */
    private val dialogHandler by lazy { BottomSheetHandler() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the UI is torn
            // down with the view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CancelDeliveryFragmentV2UI(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resolve args if passed
        arguments?.let {
            // getInt returns 0 for a missing key, so absent ids reach the view model as 0.
            val id = it.getInt("order_id")
            val sessionId = it.getInt("session_id")
            val vendorType = it.getInt("service_type")
            val isBatch = it.getBoolean("boolean_data", false)
            viewModel.setOrderContext(id, sessionId, vendorType, isBatch)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The three child launches run side by side; all are cancelled when the view stops and
            // started again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Show bottom sheet when inputRequests emits
                launch {
                    viewModel.inputRequests.collect { inputData ->
                        val sheet = getCancelBottomSheet(
                            { action -> action?.let { onAction(it) } },
                            getString(R.string.cancel_order_confirm_header),
                            inputData,
                            onClose = {
                                viewModel.trackCloseSelection(inputData.key, inputData.reasonText)
                            }
                        )
                        // A null sheet means nothing is shown and no component view is tracked for
                        // that request.
                        if (sheet != null) {
                            viewModel.trackComponentView(inputData.key)
                            dialogHandler.showInFragment(
                                this@CancelDeliveryFragmentV2,
                                "batchingIntro",
                                sheet
                            )
                        }
                    }
                }

                // Handle navigation back to caller with result
                launch {
                    viewModel.navigation.collect { result ->
                        val activity = requireActivity()
                        // The result is a pair: the value of its second element is stored under
                        // the status-mode key, and its first element is stored as the note.
                        val data = Intent().apply {
                            putExtra("key_status_mode", result.second.value)
                            putExtra("key_status_mode_note", result.first)
                        }
                        activity.setResult(Activity.RESULT_OK, data)
                        // Finishing the host activity delivers RESULT_OK and these extras to the
                        // caller.
                        activity.finish()
                    }
                }

                // Show a dialog for each error message
                launch {
                    // Each message opens its own dialog through childFragmentManager, with a
                    // single OK button label.
                    viewModel.errors.collect { message ->
                        handleShowErrorDialogV2(
                            childFragmentManager,
                            message.toString(),
                            null,
                            getString(R.string.txt_ok),
                            "",
                            {},
                            null,
                            false,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Passed to each bottom sheet as a method reference; only moveTo reaches the view model.
     */
    private fun onAction(action: ActionOptionUI) {
        // Forwards the chosen option to the view model
        viewModel.onSubmitAction(action.moveTo)
    }

    companion object {
        /**
         * Without arguments, onViewCreated skips setOrderContext, so callers should build the
         * fragment here.
         */
        fun newInstance(args: Bundle): CancelDeliveryFragmentV2 =
            CancelDeliveryFragmentV2().apply { arguments = args }
    }
}
