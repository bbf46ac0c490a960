/*
 * Shows a custom alert inside a Snackbar. show inflates view_alert and fills in the message,
 * optional icon, background and bottom spacer. It then places the view in a transparent indefinite
 * Snackbar positioned by gravity and, unless persistent, posts a timeout. The companion keeps one
 * AlertView per Activity through getOrCreate, and dismiss(activity) hides the alert and forgets
 * it.
 */
package xyz.be.customer.v3.widgets

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import xyz.be.customer.R

class AlertView(
        private val activity: Activity,
        private val parentView: View
) {
    /**
     * Milliseconds used for the timeout when displayDuration is null.
     */
    private val defaultDuration = 3000L
    private var message: String = ""
    private var icon: Drawable? = null
    private var backgroundRes: Int = R.drawable.c_bg_blue_midnight_radius_4
    private var gravity: Int = Gravity.BOTTOM
    /**
     * When true no timeout is posted, so the alert stays until it is closed.
     */
    private var persistent: Boolean = false
    private var displayDuration: Long? = null

    private var snackbar: Snackbar? = null
    private var handler = Handler()

    fun dismiss() {
        snackbar?.let {
            if (it.isShown) it.dismiss()
            snackbar = null
        }
        // Passing null removes every pending message on this handler, including a timeout left
        // from an earlier show.
        handler.removeCallbacksAndMessages(null)
    }

    fun withMessage(msg: String): AlertView {
        message = msg
        return this
    }

    fun show() {
        // Clearing first keeps repeated calls from stacking snackbars and stops an older timeout
        // from closing the new alert.
        dismiss()

        val view = LayoutInflater.from(activity).inflate(R.layout.view_alert, null, false)
        view.findViewById<View>(R.id.imgClose).setOnClickListener { closeButton -> onCloseClicked(closeButton) }
        view.findViewById<TextView>(R.id.tvMessage).text = message

        icon?.let {
            view.findViewById<ImageView>(R.id.imgIcon).apply {
                setImageDrawable(it)
                visibility = View.VISIBLE
            }
        }

        // This replaces the listener set earlier on the same view, so taps go to the companion
        // dismiss, which also removes the registry entry.
        view.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseButtonClicked(it)
        }

        view.findViewById<View>(R.id.vwBottom).visibility =
                if (gravity == Gravity.BOTTOM) View.VISIBLE else View.GONE

        view.findViewById<View>(R.id.rllRoot).setBackgroundResource(backgroundRes)

        // The empty text only gives the Snackbar a body for the custom view, and LENGTH_INDEFINITE
        // leaves its lifetime to the handler and close button.
        snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE)
        snackbar?.apply {
            val snackbarLayout = (this.view as Snackbar.SnackbarLayout).apply {
                // The layout is hidden until the onShown callback makes it visible.
                visibility = View.INVISIBLE

                addCallback(object : Snackbar.Callback() {
                    override fun onShown(sb: Snackbar?) {
                        super.onShown(sb)
                        sb!!.view.visibility = View.VISIBLE
                    }
                })

                setBackgroundColor(Color.TRANSPARENT)

                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    // The qualified name is needed because inside apply a bare gravity would refer
                    // to the layout params' own field.
                    gravity = this@AlertView.gravity
                }
                addView(view, 0)
            }

            show()

            if (!persistent) {
                val runnable = Runnable { onTimeout() }
                handler.postDelayed(runnable, displayDuration ?: defaultDuration)
            }
        }
    }

    private fun onTimeout() {
        // Goes through the companion so that the registry entry is removed along with the
        // snackbar.
        dismiss(activity)
    }

    companion object {

        /**
         * Holds each Activity as a key until dismiss(activity) is called for it.
         */
        private val alertsByActivity = mutableMapOf<Activity, AlertView>()

        fun dismiss(activity: Activity) {
            alertsByActivity[activity]?.dismiss()
            alertsByActivity.remove(activity)
        }

        fun getOrCreate(activity: Activity, parentView: View): AlertView {
            // An existing instance is reused as is, so its original parentView is kept and the
            // parentView argument is ignored.
            val created = alertsByActivity[activity] ?: AlertView(activity, parentView)

            alertsByActivity[activity] = created

            return created
        }

    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onCloseButtonClicked(v: View) {
        dismiss(activity)
    }
}
