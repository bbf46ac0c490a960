/*
 * Text watcher of one location field (pick-up, drop-off or a stop point): after each edit it
 * hands the text on together with the field's FocusMode.
 */
package xyz.be.customer.v3.widgets.beInputLocation

import android.text.Editable
import android.text.TextWatcher
import xyz.be.customer.newHome.enums.FocusMode

abstract class TextWatcherInputLocation(private val focusMode: FocusMode) : TextWatcher {

    abstract fun onEditChanged(s: Editable?, focusMode: FocusMode)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onEditChanged(s, focusMode)
    }
}
