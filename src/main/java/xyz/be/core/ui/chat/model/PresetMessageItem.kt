/*
 * A preset chat message with its text, icon sources and service type. The id and imageSize may be
 * null, and swiped and sorted default to false.
 */
package xyz.be.core.ui.chat.model

import java.io.Serializable
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType

data class PresetMessageItem(
    val id: String?,
    val message: String,
    val iconUrl: String,
    val iconRes: String,
    val serviceType: PresetMessageServiceType,
    val swiped: Boolean = false,
    val sorted: Boolean = false,
    val imageSize: ImageSize?
) : Serializable
