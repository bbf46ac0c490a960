/*
 * Shows a custom alert inside a Material Snackbar. The setters store the message, icons,
 * background and gravity, and show() inflates pad_view_alert, fills it from those fields and puts
 * it into an indefinite Snackbar on the parent view. A Handler timeout then dismisses it. The
 * companion keeps one AlertView per Activity, hands it out through getOrCreate and removes it in
 * its own dismiss, which both the timeout and the close icon call.
 */
package xyz.be.core.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.snackbar.Snackbar
import xyz.be.customer.R

@StabilityInferred(parameters = 0)
class AlertView(private val pContext: Context, private val parent: View) {
    /**
     * Posts the auto-dismiss timeout; dismiss() clears everything queued on it.
     */
    private var handler = Handler()
    private var snackbar: Snackbar? = null
    private var message: String = ""
    /**
     * Null means defaultDuration, in milliseconds, is used.
     */
    private var customDuration: Long? = null
    private val defaultDuration: Long = 5000
    private var gravity: Int = Gravity.BOTTOM
    private var backgroundResId = R.drawable.c_bg_blue_midnight_radius_4
    private var iconResId: Int? = null
    private var closeIconResId: Int? = null
    private var keepShown: Boolean = false

    /**
     * With no Snackbar this only clears the queued handler messages, so a pending timeout from an
     * earlier show() never fires later.
     */
    fun dismiss() {
        snackbar?.run {
            if (isShown)
                dismiss()
            snackbar = null
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The setters only store values and return this for chaining; they take effect on the next
     * show().
     */
    fun setBackgroundResId(resourceId: Int): AlertView {
        backgroundResId = resourceId
        return this
    }

    fun setGravity(gravity: Int): AlertView {
        this.gravity = gravity
        return this
    }

    fun setCloseIconResId(resourceId: Int): AlertView {
        closeIconResId = resourceId
        return this
    }

    fun setIconResId(resourceId: Int): AlertView {
        iconResId = resourceId
        return this
    }

    fun setMessage(msg: String): AlertView {
        message = msg
        return this
    }

    fun show() {
        // Clearing the previous Snackbar and timeout first stops an old timeout from dismissing
        // this new alert.
        dismiss()
        val inflater: LayoutInflater = LayoutInflater.from(pContext)
        val layout: View = inflater.inflate(R.layout.pad_view_alert, null, false)
        layout.apply {
            requireViewById<View>(R.id.imgPadClose).setOnClickListener { onCloseClick(it) }
            requireViewById<TextView>(R.id.tvPadMessage).text = message
            iconResId?.let {
                requireViewById<ImageView>(R.id.imgPadIcon).apply {
                    setImageResource(it)
                    visibility = View.VISIBLE
                }
            }
            closeIconResId?.let {
                requireViewById<ImageView>(R.id.imgPadClose).apply {
                    setImageResource(it)
                    visibility = View.VISIBLE
                }
            }
            // This listener replaces the one set above, so tapping the close icon goes through the
            // companion dismiss, which also drops this view from the per-activity map.
            requireViewById<ImageView>(R.id.imgPadClose).setOnClickListener { onCloseIconClick(it) }
            requireViewById<View>(R.id.rllPadRoot).setBackgroundResource(backgroundResId)
            snackbar = Snackbar.make(this@AlertView.parent, "", Snackbar.LENGTH_INDEFINITE)
        }
        snackbar?.apply {
            val snackbarLayout = view as Snackbar.SnackbarLayout
            // Hidden until the onShown callback below makes it visible.
            snackbarLayout.visibility = View.INVISIBLE
            addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)
                    sb?.view?.visibility = View.VISIBLE
                }
            })
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
            // Gravity is set on the first child's FrameLayout params, which are then applied to
            // the snackbar layout itself; if they aren't FrameLayout params, gravity is left
            // unchanged.
            val params: FrameLayout.LayoutParams? = snackbarLayout.getChildAt(0).layoutParams as? FrameLayout.LayoutParams
            params?.run {
                this.gravity = this@AlertView.gravity
                snackbarLayout.layoutParams = this
            }
            snackbarLayout.addView(layout, 0)
            show()
            if (!keepShown)
                // With no customDuration, the alert is dismissed after 5000 ms.
                handler.postDelayed({ onTimeout() }, customDuration ?: defaultDuration)
        }
    }

    private fun onTimeout() {
        dismiss(pContext as Activity)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCloseIconClick(view: View) {
        dismiss((pContext as Activity))
    }

    companion object {

        /**
         * One AlertView per Activity; entries are removed only through the companion dismiss.
         */
        private val activityViews = mutableMapOf<Activity, AlertView>()

        fun dismiss(activity: Activity) {
            with(activityViews) {
                get(activity)?.dismiss()
                remove(activity)
            }
        }

        /**
         * An existing entry is returned as it is, so the parent argument is ignored until that
         * activity's entry is removed.
         */
        fun getOrCreate(activity: Activity, parent: View): AlertView {
            return (activityViews[activity] ?: AlertView(activity, parent)).also { activityViews[activity] = it }
        }
    }
}
