/*
 * Shows a confirmation dialog that reuses the paid-error layout, replacing its title, message and
 * change-payment label with the paid-by-recipient confirm texts. The back button only closes the
 * dialog. The change-payment button closes it and then runs the caller's onRemovePaidBy callback.
 * The view getters read a lateinit binding set in onCreate, so no view can be touched before then.
 */
package xyz.be.delivery.ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogFragmentPaidErrorBinding

class DialogPaidByRecipientConfirmFragment(
    context: Context,
    private val onRemovePaidBy: () -> Unit,
) : SafeDialog(context) {

    companion object {
        fun create(
            context: Context,
            onRemovePaidBy: () -> Unit,
        ): DialogPaidByRecipientConfirmFragment {
            return DialogPaidByRecipientConfirmFragment(
                context = context,
                onRemovePaidBy = onRemovePaidBy
            )
        }
    }

    /**
     * Assigned only in onCreate; any getter below throws if it is read before that.
     */
    private lateinit var binding: DialogFragmentPaidErrorBinding

    private val paidBackButton: AppCompatTextView
        get() = binding.btnPaidBack

    private val changePaymentButton: AppCompatTextView
        get() = binding.btnPaidChangePayment


    private val contentText: AppCompatTextView
        get() = binding.tvContent

    private val titleText: AppCompatTextView
        get() = binding.tvTitle

    private fun bindClickListeners() {
        paidBackButton.setSafeOnClickListener { dismiss() }
        // The change-payment button confirms removing the "paid by recipient" option
        changePaymentButton.setSafeOnClickListener {
            // The dialog is dismissed first, so the callback always runs with the dialog already
            // closed.
            dismiss()
            onRemovePaidBy.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFragmentPaidErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Listeners are bound only after the binding exists, because the getters depend on it.
        bindClickListeners()
        titleText.text = context.getString(R.string.text_paid_by_recipient_confirm_title)
        contentText.setText(R.string.text_paid_by_recipient_confirm_msg)
        // Replaces the layout's own button text, so this button reads as an ignore action here.
        changePaymentButton.text = context.getString(R.string.text_paid_by_recipient_ignore)
    }
}
