/*
 * Maps a parsed PresetMessage to the chat UI's PresetMessageItem. It replaces a null message and
 * image path with empty strings and copies the image size into the UI ImageSize type.
 */
package xyz.be.core.data.remote.response.presetmessage

import xyz.be.core.ui.chat.model.ImageSize
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.core.util.intOrZero

fun PresetMessage.toPresetMessageItem () : PresetMessageItem{
  // A serviceType that matches no entry's key, such as an unknown number, falls back to
  // PresetMessageServiceType.trans.
  return PresetMessageItem(
      id = id,
      message = message.orEmpty(),
      iconUrl = imagePath.orEmpty(),
      iconRes = "",
      serviceType = PresetMessageServiceType.values().firstOrNull { it.key == serviceType } ?:
      PresetMessageServiceType.trans,
      swiped = false,
      imageSize = ImageSize(
          width = imageSize?.width.intOrZero(),
          height = imageSize?.height.intOrZero()
      )
  )
}
