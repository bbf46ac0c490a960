/*
 * Implements TrackingView with a constant name string for the preset message chat screen.
 */
package xyz.be.core.ui.chat.presetmessage

import xyz.be.core.tracking.TrackingView

class AddPresetMessageTrackingView : TrackingView {
    override val name: String = "preset_msg_chat_screen"
}
