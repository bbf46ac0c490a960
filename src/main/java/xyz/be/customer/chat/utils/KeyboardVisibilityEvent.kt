/*
 * Watches global layout passes in an activity's or fragment's window to detect the soft keyboard
 * opening or closing. It calls onShowKeyboard with the keyboard offset, or onHideKeyboard, only
 * when that state flips. As a lifecycle observer, it attaches the layout listener on resume,
 * detaches it on pause, and removes itself on destroy. The root view is resolved from
 * android.R.id.content at construction, so the content view must already exist then.
 */
package xyz.be.customer.chat.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardVisibilityEvent(
    private val activity: ComponentActivity?,
    private val onHideKeyboard: (() -> Unit)?,
    private val onShowKeyboard: ((Int) -> Unit)?,
) : LifecycleObserver {
    private var rootView: View? = null

    /**
     * The primary init has already run with no activity, so the root view is resolved again once
     * fragment is set; viewLifecycleOwner must already be available here.
     */
    constructor(
        fragment: Fragment? = null,
        onHideKeyboard: (() -> Unit)? = null,
        onShowKeyboard: ((Int) -> Unit)? = null,
    ) : this(activity = null, onHideKeyboard = onHideKeyboard, onShowKeyboard = onShowKeyboard) {
        this.fragment = fragment
        fragment?.viewLifecycleOwner?.lifecycle?.addObserver(this)
        resolveRootView()
    }

    init {
        if (activity != null) {
            activity.lifecycle?.addObserver(this)
        }
        resolveRootView()
    }

    private var keyboardVisible = false
    private var fragment: Fragment? = null

    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView?.getWindowVisibleDisplayFrame(r)
            val location = IntArray(2)
            findContentView()?.getLocationOnScreen(location)
            val root = rootView?.rootView ?: return@OnGlobalLayoutListener
            val screenHeight = root.height
            // Screen height minus the visible frame height is the space covered at the bottom,
            // including the navigation bar.
            val keypadHeight = screenHeight - r.height()

            // For example, screen 2400, visible 1400, content top 80 and bar 130 give 1000-80-130
            // = 790, which is above 0.15*2400 = 360, so the keyboard counts as shown.
            val bottomMarginOffset = keypadHeight - location[1] - getNavigationBarHeight()
            val isVisible = bottomMarginOffset > screenHeight * 0.15
            // Callbacks fire only when the state changes, not on every layout pass.
            if (isVisible == keyboardVisible) return@OnGlobalLayoutListener

            if (isVisible) onShowKeyboard?.invoke(bottomMarginOffset) else onHideKeyboard?.invoke()

            keyboardVisible = isVisible
        }

    private fun registerLayoutListener() {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }


    private fun resolveActivity(): Activity? = activity ?: fragment?.activity
    private fun findContentView(): ViewGroup? = resolveActivity()?.findViewById(android.R.id.content)
    private fun findRootView(): View? = findContentView()?.rootView

    private fun getNavigationBarHeight(): Int {
        // Looks up the platform dimension by name; the result is 0 when the dimension does not
        // exist or no activity is reachable.
        val resourceId = resolveActivity()?.resources?.getIdentifier("navigation_bar_height", "dimen", "android") ?: 0
        if (resourceId > 0) {
            return resolveActivity()?.resources?.getDimensionPixelSize(resourceId) ?: 0
        }
        return 0
    }


    private fun resolveRootView() {
        rootView = findRootView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity?.lifecycle?.removeObserver(this)
        fragment?.viewLifecycleOwner?.lifecycle?.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        registerLayoutListener()
    }
}
