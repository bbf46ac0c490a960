/*
 * Passes drop-off text changes to the owning beInputLocation through its companion
 * notifyTextChanged, with the mode the base watcher supplies.
 */
package xyz.be.customer.v3.widgets.beInputLocation

import android.text.Editable
import xyz.be.customer.newHome.enums.FocusMode

class TextWatcherDropOff(private val outerLocation: beInputLocation, focusMode: FocusMode) : TextWatcherInputLocation(focusMode) {
    override fun onEditChanged(s: Editable?, focusMode: FocusMode) {
        beInputLocation.notifyTextChanged(outerLocation, s, focusMode)
    }
}
