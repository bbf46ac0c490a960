/*
 * Passes text changes from any stop row to the owning beInputLocation through notifyTextChanged.
 * One instance there serves every stop row.
 */
package xyz.be.customer.v3.widgets.beInputLocation

import android.text.Editable
import xyz.be.customer.newHome.enums.FocusMode

class TextWatcherStopPoint(private val outerLocation: beInputLocation, focusMode: FocusMode) : TextWatcherInputLocation(focusMode) {
    override fun onEditChanged(s: Editable?, focusMode: FocusMode) {
        beInputLocation.notifyTextChanged(outerLocation, s, focusMode)
    }
}
