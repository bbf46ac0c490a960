/*
 * Press handler that reports every press through onPressed with false, so no option display is
 * requested.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

private suspend fun PressGestureScope.handlePress(
    offset: Offset,
    onPressed: (showOption: Boolean) -> Unit,
) {
    onPressed(false)
}
