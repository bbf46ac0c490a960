/*
 * Shows an invoice confirmation dialog on SafeDialog with a back button and a submit button.
 * onCreate inflates the layout, wires both buttons and may replace the submit label with the given
 * text. Each button dismisses the dialog first and then calls the matching listener method, so the
 * listener always runs after the dialog has closed.
 */
package xyz.be.delivery.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.customer.databinding.DialogFragmentInvoiceBinding

class DialogInvoiceFragment(context: Context, private val strSubmit: String?, private val listener: ConfirmInvoiceListener) : SafeDialog(context) {

    companion object {
        fun newInstance(context: Context, strSubmit: String?, listener: ConfirmInvoiceListener) =
            DialogInvoiceFragment(context, strSubmit, listener)
    }

    private lateinit var binding: DialogFragmentInvoiceBinding

    /**
     * These getters read the lateinit binding on each access, so using them before onCreate
     * throws.
     */
    private val backButton: AppCompatTextView
        get() = binding.btnBackInvoice

    private val submitButton: AppCompatTextView
        get() = binding.btnSubmitInvoice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFragmentInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupClickListeners()
        showSubmitText()
    }

    private fun setupClickListeners() {
        backButton.setOnClickListener(::onBackClicked)
        submitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
        listener.onCancel()
    }

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
        listener.onSubmit()
    }

    private fun showSubmitText() {
        var strSubmit = strSubmit

        // Only a non-blank string replaces the label; null, empty or whitespace-only text keeps
        // the layout's default.
        if (strSubmit.isNullOrBlank().not()) {
            strSubmit?.let { submitButton.text = it }
        }
    }

    /**
     * One button press calls exactly one of these methods: back calls onCancel and submit calls
     * onSubmit.
     */
    interface ConfirmInvoiceListener {
        fun onSubmit()
        fun onCancel()
    }

}
