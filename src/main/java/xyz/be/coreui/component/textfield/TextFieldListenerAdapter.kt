/*
 * Listener base whose no-op defaults let TextField clients override only the callbacks they need;
 * editor actions are unconsumed by default.
 */
package xyz.be.coreui.component.textfield

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

abstract class TextFieldListenerAdapter {
    open fun onTextChanged(text: String) = Unit
    open fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) = false
    open fun onFocusChange(v: View, hasFocus: Boolean) = Unit
    open fun onEndIconClick(v: View) = Unit
}
