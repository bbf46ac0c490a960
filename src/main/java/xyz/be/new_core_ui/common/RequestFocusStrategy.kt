/*
 * Three focus options: none, automatic, or manual through a FocusRequester that the caller
 * supplies in ManualRequestFocus.
 */
package xyz.be.new_core_ui.common

import androidx.compose.ui.focus.FocusRequester

sealed class RequestFocusStrategy {
    object DisableRequestFocus : RequestFocusStrategy()
    object AutoRequestFocus : RequestFocusStrategy()
    class ManualRequestFocus(val focusRequester: FocusRequester) : RequestFocusStrategy()
}
