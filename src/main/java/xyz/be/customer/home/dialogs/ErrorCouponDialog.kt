/*
 * Shows a coupon error message in a translucent dialog with two buttons. Each button records a
 * tracking event when screenName is set, notifies the listener and then dismisses. Callers
 * normally use the companion show, which sets message, screenName, source and listener before
 * showing. The layout is inflated and wired only inside show, so these fields must be assigned
 * first. A tap with no listener assigned throws, because the property is lateinit.
 */
package xyz.be.customer.home.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.databinding.ErrorCouponDialogBinding
import xyz.be.customer.platform.tracking.trackSelectItemSource

class ErrorCouponDialog(private var activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    var message: String = ""
    var source: String? = null
    var screenName: String? = null
    @Suppress("Unused")
    internal lateinit var listener: ErrorCouponDialogListener

    override fun show() {
        super.show()
        // The content is inflated after super.show(), so each call to show builds a fresh binding
        // and replaces the earlier views.
        val binding = ErrorCouponDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Now window's decorView is available
        val decorView = window?.decorView
        if (decorView != null) {
            // The overlay color is painted on the decor view so that the area around the content
            // is tinted.
            decorView.setBackgroundColor(ContextCompat.getColor(activity, R.color.dialogBackgroundOverlayColor))
        }
        binding.tvMessage.text = message

        binding.btnBack.setOnClickListener {
            // The back button reports item "2" and the booking button reports "1". Both use the
            // same popup name and the caller's source.
            screenName?.let { screenName -> BeAppTracking.trackSelectItemSource(screenName,
                "popup_booking_without_promo","2", source)}
            // Back maps to onPrimaryAction and booking maps to onSecondaryAction.
            listener.onPrimaryAction()
            dismiss()
        }

        binding.btnBooking.setOnClickListener {
            screenName?.let { screenName -> BeAppTracking.trackSelectItemSource(screenName,
                "popup_booking_without_promo","1", source)}
            listener.onSecondaryAction()
            dismiss()
        }
    }

    companion object {

        /**
         * The message is read when show runs, so it must be set here before show() is called.
         */
        fun show(activity: Activity, message: String, screenName: String?, source: String?, listener: ErrorCouponDialogListener) {
            ErrorCouponDialog(activity).apply {
                this.source = source
                this.screenName = screenName
                this.message = message
                this.listener = listener
            }.show()
        }
    }

    interface ErrorCouponDialogListener{
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
