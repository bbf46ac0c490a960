/*
 * Shows the shared paid-error layout as a dismiss-only notice. onCreate inflates the binding, sets
 * it as the content, then wires the back button and hides the change-payment button. The view
 * getters read the lateinit binding, so they work only after onCreate has assigned it.
 */
package xyz.be.delivery.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.DialogFragmentPaidErrorBinding

class DialogPaidByRecipientFragment(
    context: Context,
    listener: PaidByRecipientListener?
) : SafeDialog(context) {

    companion object {
        /**
         * Always passes a null listener.
         */
        fun create(
            context: Context
        ): DialogPaidByRecipientFragment {
            return DialogPaidByRecipientFragment(
                context = context,
                listener = null
            )
        }
    }

    private lateinit var binding: DialogFragmentPaidErrorBinding
    private val paidBackButton: AppCompatTextView
        get() = binding.btnPaidBack

    private val changePaymentButton: AppCompatTextView
        get() = binding.btnPaidChangePayment


    interface PaidByRecipientListener


    /**
     * GONE also removes the button from layout, so it takes no space in the dialog.
     */
    private fun setupListeners() {
        paidBackButton.setSafeOnClickListener {
            dismiss()
        }
        // Only the back action is offered in this dialog
        changePaymentButton.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFragmentPaidErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupListeners()
    }

}
