/*
 * Shows a subscription error in a translucent dialog whose two buttons notify a listener and then
 * dismiss. The companion show assigns the listener and then shows the dialog. The layout is built
 * inside show, and the lateinit listener must be set before any tap.
 */
package xyz.be.customer.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import xyz.be.customer.R
import xyz.be.customer.databinding.ErrorSubscriptionDialogBinding

class ErrorSubscriptionDialog(private var activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {

    @Suppress("Unused")
    internal lateinit var listener: ErrorSubscriptionDialogListener

    override fun show() {
        super.show()
        val binding = ErrorSubscriptionDialogBinding.inflate(LayoutInflater.from(context))
        // Inflating after super.show() means each show call rebuilds and rewires the views.
        setContentView(binding.root)
        // Now window's decorView is available
        val decorView = window?.decorView
        if (decorView != null) {
            decorView.setBackgroundColor(ContextCompat.getColor(activity, R.color.dialogBackgroundOverlayColor))
        }

        binding.btnBack.setOnClickListener {
            // Back triggers onPrimaryAction and booking triggers onSecondaryAction. The listener
            // is always called before dismiss.
            listener.onPrimaryAction()
            dismiss()
        }

        binding.btnBooking.setOnClickListener {
            listener.onSecondaryAction()
            dismiss()
        }
    }

    companion object {

        fun show(activity: Activity, listener: ErrorSubscriptionDialogListener) {
            ErrorSubscriptionDialog(activity).apply {
                this.listener = listener
            }.show()
        }
    }

    interface ErrorSubscriptionDialogListener{
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
