/*
 * Provides view helpers for unit conversion, keyboard control, enabling whole view trees and
 * chaining a text appearance.
 */
package xyz.be.coreui.extension

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.view.children

/**
 * Uses the system display density and truncates toward zero, e.g. 100 px at density 2.75 gives 36.
 */
fun Int.pxToDp(): Int = (this.div((Resources.getSystem().displayMetrics.density))).toInt()

/**
 * Truncates as well, e.g. 16 dp at density 2.75 gives 44 px.
 */
fun Int.dpToPx(): Int = (this * (Resources.getSystem().displayMetrics.density)).toInt()

fun Int.toDp(): Int = pxToDp()

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Walks the tree depth-first so every nested descendant gets the same enabled flag.
 */
fun View.setEnabledRecursively(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    if (this is ViewGroup && this.childCount > 0) {
        for (child in this.children) child.setEnabledRecursively(isEnabled)
    }
}

/**
 * Returns the same view so calls can be chained.
 */
fun TextView.applyTextAppearance(@StyleRes appearance: Int): TextView {
    this.setTextAppearance(appearance)
    return this
}

/**
 * A null context makes this a no-op, and any exception is printed and swallowed.
 */
fun EditText.toggleKeyboard(context: Context?, isShow: Boolean) {
    try {
        context?.run {
            val imm = (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            if (isShow) {
                // If showSoftInput reports failure, toggleSoftInput is tried as a fallback.
                if (!imm.showSoftInput(this@toggleKeyboard, InputMethodManager.SHOW_IMPLICIT)) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                }
            } else {
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
