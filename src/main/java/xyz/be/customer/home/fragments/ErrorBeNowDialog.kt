/*
 * Shows a full-width error dialog with a title, a message and one action button, and forwards the
 * user's choice to an optional listener. The close button always reports onCancel, while the
 * action button reports onCancel or onConfirm depending on isCancelable. Opening it through
 * showDialog also sends a component_view tracking event that carries the message as its type.
 */
package xyz.be.customer.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.databinding.ErrorScanQrBenowBinding

class ErrorBeNowDialog(
    private val titleDialog: String,
    private val message: String,
    private val label: String,
    private val isCancelable: Boolean,
    private val listener: ErrorBeNowOnClickListener?
) : DialogFragment() {
    // The fragment manager re-creates a showing dialog through a no-argument constructor when the
    // screen is rebuilt; the texts and the listener are not kept, so that copy closes in onCreate.
    constructor() : this("", "", "", false, null)

    private var _binding: ErrorScanQrBenowBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ErrorScanQrBenowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, and any binding access after this
        // point throws.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Taps outside the dialog never close it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            subTitle.text = message
            title.text = titleDialog
            btnContinue.text = label

            btnClosed.setOnClickListener { onCancelClicked(it) }
            btnContinue.setOnClickListener { onConfirmClicked(it) }
        }
    }

    private fun onCancelClicked(view: View?) {
        listener?.onCancel()
        // Allows dismissal even after the host's state has been saved, instead of throwing.
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View?) {
        // When isCancelable is true, the action button behaves like close and reports onCancel
        // instead of onConfirm.
        if (isCancelable) {
            listener?.onCancel()
        } else {
            listener?.onConfirm()
        }
        dismissAllowingStateLoss()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, tag)
        // Tracking fires right after show is requested, not once the dialog is visible.
        BeAppTracking.trackEvent("component_view",
            hashMapOf(
                "screen_name" to "benow_homescreen",
                "component_id" to "error_pop_up",
                "type" to message
            )
        )
    }

}
