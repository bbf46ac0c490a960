/*
 * Provides a no-op Offset callback, used where a tap handler must be given.
 */
package xyz.be.core.ui.chat.presetmessage

import androidx.compose.ui.geometry.Offset

object EditPresetMessageOffsetIgnorer {
    operator fun invoke(offset: Offset) {}
}
