/*
 * Replaces the view's click listener with a SafeClickListener, so repeat taps within
 * defaultInterval (900 ms by default) are ignored. The JvmName fixes the class name Java callers
 * see.
 */
@file:JvmName("SafeClickListenerKt")

package xyz.be.core.util

import android.view.View

/**
 * Extension function on View to handle Double click.
 *
 * @param defaultInterval tolerance threshold to handle the Double Click
 * @param onSafeClick action to perform on click
 */
fun View.setSafeOnClickListener(defaultInterval: Int = 900, onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener(defaultInterval) {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
