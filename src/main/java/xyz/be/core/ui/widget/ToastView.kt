/*
 * Shows a custom toast layout inside a Material Snackbar that serves only as a container. Callers
 * create an instance through the companion, configure it with chained setters, call attach() to
 * insert the layout and register callbacks, and then show() it directly or through ToastViewPool.
 * Every dismissal runs the shared dismissRunnable, and the snackbar's onDismissed then reports to
 * the ToastViewCallback. Only the latest instance is tracked, and creating another one destroys
 * the previous one.
 */
package xyz.be.core.ui.widget

import android.app.Activity
import android.os.Handler
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.snackbar.Snackbar
import xyz.be.core.util.getVisibleFrameBottom
import xyz.be.core.util.intOrZero
import xyz.be.customer.R
import xyz.be.customer.databinding.ViewToastBinding

class ToastView(
    private val parent: View,
    lifecycle: Lifecycle?
) : LifecycleObserver {
    companion object {
        /**
         * Holds the most recently created toast so that the next create call can tear it down.
         */
        @Volatile
        private var instance: ToastView? = null

        // Destroys the previously shown toast before creating a new one.
        fun create(parent: View, lifecycle: Lifecycle?): ToastView {
            // Teardown failures are printed and ignored so that they do not block building the new
            // toast.
            try {
                instance?.let {
                    it.destroy()
                    instance = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return synchronized(this) {
                ToastView(parent = parent, lifecycle = lifecycle).also {
                    instance = it
                }
            }
        }
    }

    private val handler: Handler by lazy { Handler() }
    /**
     * Auto-dismiss delay in milliseconds. When it is null, the indefinite snackbar stays up until
     * it is dismissed explicitly.
     */
    private var duration: Long? = null
    /**
     * Receives dismissal and destroy events; ToastViewPool sets itself here when enqueuing.
     */
    var callback: ToastViewCallback? = null

    private val binding = ViewToastBinding.inflate(LayoutInflater.from(parent.context)).also {
        TextViewCompat.setTextAppearance(it.messageText, R.style.TextAppearance_be_reg_14)
    }

    /**
     * The snackbar starts invisible and with no background so that only the custom layout is seen.
     * The onShown callback registered by attach() makes it visible.
     */
    private val snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE).apply {
        setAction("Action", null)
        (view as Snackbar.SnackbarLayout).also {
            it.visibility = View.INVISIBLE
            it.background = null
        }
    }

    // Touches on the snackbar layout are not consumed.
    private fun ignoreTouch(view: View, event: MotionEvent): Boolean = false

    init {
        if (lifecycle != null) {
            lifecycle.addObserver(this@ToastView)
        }
    }

    fun setSpannedMessage(
        icon: Int?,
        message: Spanned,
        title: String? = null
    ): ToastView {
        binding.also { b ->
            b.messageText.text = message
            // A null icon or title sets its view to GONE. A non-null value only sets the content
            // and leaves visibility as it is.
            icon?.let { b.iconImage.setImageResource(it) } ?: b.iconImage.setVisibility(View.GONE)
            title?.let { b.titleText.text = it } ?: b.titleText.setVisibility(View.GONE)
            b.closeButton.setOnClickListener { onCloseClick(it) }
        }
        return this
    }

    fun setMessage(
        icon: Int?,
        message: String,
        title: String? = null
    ): ToastView {
        binding.also { b ->
            b.messageText.text = message
            icon?.let { b.iconImage.setImageResource(it) } ?: b.iconImage.setVisibility(View.GONE)
            title?.let { b.titleText.text = it } ?: b.titleText.setVisibility(View.GONE)
            b.closeButton.setOnClickListener { onActionClick(it) }
        }
        return this
    }

    private fun onCloseClick(view: View) {
        view.isEnabled = false
        dismissRunnable.run()
    }

    private fun onActionClick(view: View) {
        view.isEnabled = false
        dismissRunnable.run()
    }

    fun setTextColor(colorRes: Int): ToastView {
        val textColor = ContextCompat.getColor(parent.context, colorRes)
        binding.messageText.setTextColor(textColor)
        return this
    }

    fun setTitleColor(colorRes: Int): ToastView {
        val textColor = ContextCompat.getColor(parent.context, colorRes)
        binding.titleText.setTextColor(textColor)
        return this
    }

    /**
     * If the snackbar is already showing, it is hidden and dismissed first, then shown again. When
     * a duration is set, dismissRunnable is posted with that delay, so 3000 gives a three-second
     * toast. Any exception is swallowed and the call yields Unit.
     */
    fun show() = try {
        snackbar.run {
            if (this.isShown) {
                this.view.setVisibility(View.INVISIBLE)
                this.dismiss()
            }
            show()
            handler.removeCallbacks(dismissRunnable)
            this@ToastView.duration?.let { handler.postDelayed(dismissRunnable, it) }
        }
    } catch (e: Exception) {
        Unit
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun destroy() {
        callback?.onDestroy()
        dismissRunnable.run()
    }

    /**
     * Must run before show(). It puts the custom layout at index 0 of the snackbar layout, leaves
     * touches unconsumed and forwards dismissals to callback.
     */
    fun attach(): ToastView = snackbar.also {
        (it.view as Snackbar.SnackbarLayout).also { layout ->
            layout.addView(binding.root, 0)
            layout.setOnTouchListener { v, event ->
                ignoreTouch(v, event)
            }
        }
        val b = this@ToastView
        it.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                b.callback?.onDismissed(b)
            }

            override fun onShown(sb: Snackbar) {
                super.onShown(sb)
                sb.view.visibility = View.VISIBLE
            }
        })
    }.let { this }

    fun hideAction(): ToastView {
        binding.also {
            it.closeButton.setVisibility(View.GONE)
        }
        return this
    }

    /**
     * Sets the snackbar's bottom padding to the distance from parent's top on screen down to the
     * visible frame bottom, plus bottomMargin. For example, a frame bottom of 2000, a parentY of
     * 1500 and a margin of 40 give 540.
     */
    fun adjustBottomMargin(activity: Activity, parent: View, bottomMargin: Int): ToastView {
        val locations = IntArray(2)
        parent.getLocationOnScreen(locations)
        val parentY = locations.getOrNull(1) ?: 0
        val screenHeight = activity.getVisibleFrameBottom().intOrZero()

        val distFromBottom = screenHeight - parentY
        val totalDistFromBottom = distFromBottom + bottomMargin

        val xxxToastView = "xxxToastView"
        Log.v(xxxToastView, "activity=$activity expectBottomMargin=$totalDistFromBottom ||screenHeight=$screenHeight ||parentY=$parentY ||bottomMargin=$bottomMargin")

        snackbar.view.setPadding(
            snackbar.view.paddingLeft,
            snackbar.view.paddingTop,
            snackbar.view.paddingRight,
            totalDistFromBottom
        )
        return this
    }

    fun setCardColor(backgroundColor: Int): ToastView {
        val backgroundColor = ContextCompat.getColor(parent.context, backgroundColor)
        binding.mainLayout.setCardBackgroundColor(backgroundColor)
        return this
    }

    /**
     * Moves the snackbar to the top of its container and pads it down by parent's on-screen Y, so
     * it starts level with parent.
     */
    fun alignTop(parent: View): ToastView {
        val locations = IntArray(2)
        parent.getLocationOnScreen(locations)
        val parentY = locations.getOrNull(1) ?: 0
        snackbar.view.setPadding(
            snackbar.view.paddingLeft,
            parentY,
            snackbar.view.paddingRight,
            snackbar.view.paddingBottom
        )
        (snackbar.view.layoutParams as FrameLayout.LayoutParams).also {
            it.gravity = Gravity.TOP
            snackbar.view.layoutParams = it
        }
        return this
    }

    fun setDuration(duration: Long): ToastView {
        this.duration = duration
        return this
    }

    @Suppress("unused")
    fun setActionIcon(resId: Int): ToastView {
        binding.closeButton.setImageResource(resId)
        return this
    }

    /**
     * Replaces only the bottom padding, so the last call among this and adjustBottomMargin wins.
     */
    fun setBottomPadding(bottom: Int): ToastView {
        snackbar.view.setPadding(
            snackbar.view.paddingLeft,
            snackbar.view.paddingTop,
            snackbar.view.paddingRight,
            bottom
        )
        return this
    }

    private fun hideSnackbar() {
        snackbar.run {
            if (this.isShown) {
                // The snackbar is made invisible first so it disappears at once instead of during
                // the dismiss animation. Nothing happens when it is not showing.
                this.view.setVisibility(View.INVISIBLE)
                this.dismiss()
            }
        }
    }

    /**
     * One Runnable serves the timer, both buttons and destroy(), and all of them end in
     * hideSnackbar.
     */
    private val dismissRunnable: Runnable = Runnable { hideSnackbar() }
}
