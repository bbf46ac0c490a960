/*
 * Dialog with two buttons: one goes back, the other books without the promotion. onCreate inflates
 * the layout and only then wires the buttons, because bindClickListeners reads the lateinit
 * binding. Both buttons dismiss the dialog, and only the booking button then calls the listener.
 */
package xyz.be.delivery.ui.dialog

import android.content.Context
import android.os.Bundle
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.customer.databinding.DialogFragmentPromotionErrorBinding

class DialogErrorPromotionFragment(context: Context, private val listener: DialogErrorListener) : SafeDialog(context) {

    interface DialogErrorListener {
        fun onBookingWithoutPromotion()
    }

    private lateinit var _binding: DialogFragmentPromotionErrorBinding

    companion object {

        /**
         * Only forwards to the constructor.
         */
        fun create(context: Context, listener: DialogErrorListener): DialogErrorPromotionFragment {
            return DialogErrorPromotionFragment(context, listener)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DialogFragmentPromotionErrorBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        _binding.btnPromotionBack.setOnClickListener {
            dismiss()
        }

        _binding.btnBookingNoPromotion.setOnClickListener {
            // The dialog is dismissed before the listener is called.
            dismiss()
            listener.onBookingWithoutPromotion()
        }
    }

}
