/*
 * Presents a fully expanded bottom sheet where the user types a code into a PIN widget, and
 * reports the finished code or the sheet's dismissal to a listener. The host opens it with
 * showSheet, which also sets the listener and logs a view event, and later calls showError or
 * showPinKeyboard in response to the entered code. The PIN widget is looked up in onViewCreated
 * and focused shortly after each resume. The keyboard is hidden on pause, and the activity's
 * soft-input mode is reset on stop.
 */
package xyz.be.customer.home.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.coreui.utils.spannableStringUtil.SpannableBuilder
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.beInputPin

class InputCodeBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set only by showSheet; while it is null, entered codes and dismissals go unreported.
     */
    private var listener: onInputCodeListener? = null

    private var pinView: beInputPin? = null

    interface onInputCodeListener {
        fun onCodeEntered(code: String)
        fun onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom style is applied here because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogStyleEditText)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Once the dialog is shown, the sheet container's default background is cleared, so only
        // the inflated layout's own background remains visible.
        dialog.setOnShowListener { setTransparentBackground(it) }
        // Set before showing so the sheet opens fully expanded instead of peeking.
        dialog.behavior.state =
            BottomSheetBehavior.STATE_EXPANDED // Open the sheet fully expanded
        return dialog
    }

    private fun setTransparentBackground(di: DialogInterface) {
        // design_bottom_sheet is the container id used by the material BottomSheetDialog, and the
        // as? cast leaves the background untouched when that view is absent.
        val frameLayout =
            (di as BottomSheetDialog).findViewById(xyz.be.customer.R.id.design_bottom_sheet) as? FrameLayout
        frameLayout?.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_input_code_be_now, container, false)
    }

    private fun clearPinInput() {
        pinView?.hideKeyboardDeferred()
    }

    /**
     * Dismisses the sheet, hides the keyboard and notifies the listener; onDismiss also notifies
     * the listener when the dialog goes away.
     */
    private fun onCloseClicked(view: View?) {
        dismissAllowingStateLoss()
        clearPinInput() //hide keyboard
        listener?.onDismissed()
    }

    private fun focusPinInput() {
        pinView?.activatePin()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    override fun onPause() {
        super.onPause()
        Utils.hideKeyboard(activity)
    }

    override fun onResume() {
        super.onResume()
        // Focuses the PIN 200 ms after every resume, so returning to the screen brings the input
        // back into focus.
        Handler().postDelayed({
            focusPinInput()
        }, 200)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onStop() {
        super.onStop()
        // This changes the host activity's window, not the sheet's, and the setting stays in place
        // after the sheet closes.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //pin view and listener
        pinView = view.findViewById(R.id.vwInputPin)
        // Every completed PIN goes straight to the listener; checking it is left to the host,
        // which answers through showError.
        pinView?.listener = object : beInputPin.beInputPinListener {
            override fun onPinCompleted(pin: String) {
                listener?.onCodeEntered(pin)
            }
        }

        val icClose = view.requireViewById<AppCompatImageView>(R.id.ic_close)
        icClose.setOnClickListener(::onCloseClicked)

        // setup intro
        var boldText = getString(R.string.be_now_otp_title_2_bold)
        var stringBuffer = StringBuffer();
        stringBuffer.append(getString(R.string.be_now_otp_title_1))
        stringBuffer.append(" ");
        stringBuffer.append(boldText);
        stringBuffer.append(" ");
        stringBuffer.append(getString(R.string.be_now_otp_title_3));
        val tvIntro = view.requireViewById<AppCompatTextView>(R.id.tvIntro)
        // Skipped when no context is attached, which leaves the layout's own intro text.
        context?.let {
            // The whole sentence gets the body style first, and then the bold part is added as a
            // separate spannable with the heading style.
            tvIntro.text = SpannableStringUtil.fromSpannableEx(
                it, SpannableBuilder.create(stringBuffer)
                    .setStyle(R.style.TextView_B2)
                    .setTextColorRes(it, R.color.midnight_blue)
                    .build()
            )
                .addSpannable(
                    SpannableBuilder.create(boldText)
                        .setStyle(R.style.TextView_H6B)
                        .setTextColorRes(it, R.color.midnight_blue)
                        .build()
                )
                .build()
        }
    }

    /**
     * Despite its name, this only resets the PIN widget.
     */
    fun showPinKeyboard() {
        pinView?.resetPin()
    }

    fun showSheet(listener: onInputCodeListener, manager: FragmentManager, tag: String) {
        val existingFragment = manager.findFragmentByTag(tag)
        // Skips showing when a fragment with this tag is already in the manager, so repeated calls
        // do not stack sheets or replace the listener.
        if (existingFragment == null) {
            this.show(manager, tag)
            this.listener = listener
            BeAppTracking.trackEvent(
                "component_view",
                hashMapOf(
                    "screen_name" to "benow_homescreen",
                    "component_id" to "input_code_display",
                )
            )
        }
    }

    /**
     * Clears the entered digits before showing the message, so the user retypes the whole code;
     * the message is also logged as the event type.
     */
    fun showError(message: String) {
        pinView?.clearPin()
        pinView?.setError(message)

        BeAppTracking.trackEvent(
            "item_view",
            hashMapOf(
                "screen_name" to "benow_homescreen",
                "component_id" to "error_input_code",
                "type" to message
            )
        )
    }


}
