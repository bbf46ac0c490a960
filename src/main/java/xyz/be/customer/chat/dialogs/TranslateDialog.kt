/*
 * Shows a bottom sheet with one switch that turns message translation on or off for the in-trip
 * chat, starting from the state passed in. Each switch change is handed to the caller's callback,
 * logged as a select event, and closes the sheet. Showing through showWithTracking logs a view
 * event first. The dialog is made transparent when shown and, on start, fills the screen height,
 * cannot be dragged, and peeks at a third of the display.
 */
package xyz.be.customer.chat.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R

/**
 * currentStateTranslate only seeds the switch; the dialog keeps no state of its own and reports
 * each change through onTurnOnTranslate, which may be null.
 */
class TranslateDialog(
    private val currentStateTranslate: Boolean = false,
    private val onTurnOnTranslate: ((toggleOn: Boolean) -> Unit)? = null,
) :
    BottomSheetDialogFragment() {
    
    /**
     * Unlike a plain show(), this logs a component_view event before the sheet is added.
     */
    fun showWithTracking(manager: FragmentManager, tag: String) {
        val event =
            hashMapOf("component_id" to "toggle_translate_view", "firebase_screen" to "ride_in_trip_message")
        BeAppTracking.trackEvent("component_view", event)
        super.show(manager, tag)
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // The listener waits until the dialog is shown, when the design_bottom_sheet container
            // exists, then clears its background so only the inflated layout's own background is
            // visible.
            setOnShowListener {
                @SuppressLint("PrivateResource")
                ((it as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)
                    ?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.translation_bottomsheet_dialog, container, false)
        val btnClosed = root.findViewById<AppCompatImageView?>(R.id.btn_closed)
        val btnSwitch = root.findViewById<SwitchCompat>(R.id.btn_switch_translate)
        btnClosed?.setOnClickListener { dismissAllowingStateLoss() }
        // The switch is set before its listener is attached, so the initial state never fires
        // onTurnOnTranslate or the tracking event.
        btnSwitch.isChecked = currentStateTranslate
        updateSwitchColors(btnSwitch)
        // The callback runs first, then the colors, then tracking, then dismissal, so every toggle
        // closes the sheet after reporting.
        btnSwitch.setOnCheckedChangeListener { _, enabled ->
            onTurnOnTranslate?.invoke(enabled)
            updateSwitchColors(btnSwitch)
            val event =
                hashMapOf("component_id" to (if (enabled) "turn_on_translation_toggle" else "turn_off_translation_toggle"), "screen_name" to "ride_in_trip_message")
            BeAppTracking.trackEvent("select", event)
            dismissAllowingStateLoss()
        }
        return root.rootView
    }
    
    override fun onStart() {
        super.onStart()
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheet?.let { nonNullBottomSheet ->
            nonNullBottomSheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(nonNullBottomSheet).apply {
                isDraggable = false
                // Peek height is a third of the display height; for example, 1920 pixels gives
                // 640.
                peekHeight = nonNullBottomSheet.resources.displayMetrics.heightPixels / 3
            }
        }
    }
    
    /**
     * Called at creation and on every change so the tint and thumb drawable always match
     * isChecked: yellow tints and thumb_enable when on, neutral tints and thumb_disable when off.
     */
    private fun updateSwitchColors(btnSwitch: SwitchCompat) {
        if (btnSwitch.isChecked) {
            btnSwitch.let {
                it.thumbTintList = ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_primary_yellow500))
                it.trackTintList = ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_primary_yellow300))
                it.setThumbResource(R.drawable.thumb_enable)
            }
        }
        else {
            btnSwitch.let {
                it.thumbTintList = ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_neutral_neutral600))
                it.trackTintList = ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_neutral_neutral200))
                it.setThumbResource(R.drawable.thumb_disable)
            }
        }
    }
}
