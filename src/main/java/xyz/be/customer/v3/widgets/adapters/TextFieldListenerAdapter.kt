/*
 * Listener of beTextField with do-nothing defaults: the debounced, trimmed text, the keyboard's
 * action (true when consumed) and focus changes of the input.
 */
package xyz.be.customer.v3.widgets.adapters

import android.view.View

open class TextFieldListenerAdapter {
    open fun onChangeText(text: String) {}
    open fun onPerformClick(): Boolean = false
    open fun onFocusChange(v: View, hasFocus: Boolean) {}
}
