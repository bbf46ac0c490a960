/*
 * Shows a full-screen dialog for when the service is unavailable; its only control is a close
 * icon, which dismisses it.
 */
package xyz.be.delivery.ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.DialogFragmentOutOfServiceBinding

class DialogOutOfServiceFragment constructor(context: Context) : SafeDialog(context) {

    companion object {
        fun newInstance(context: Context) = DialogOutOfServiceFragment(context)
    }

    /**
     * Overridden to ask SafeDialog for full-screen presentation.
     */
    override fun isFullScreen(): Boolean = true

    private lateinit var binding: DialogFragmentOutOfServiceBinding

    private val closeButton: AppCompatImageView
        get() = binding.ivCloseDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFragmentOutOfServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupCloseButton()
    }

    /**
     * Closing only dismisses the dialog and notifies no caller, unlike the invoice dialog, which
     * reports each button to its listener.
     */
    private fun setupCloseButton() {
        closeButton.setSafeOnClickListener {
            dismiss()
        }
    }
}
