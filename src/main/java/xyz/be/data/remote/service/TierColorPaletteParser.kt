/*
 * Copies six color string keys from one JSON object into a TierColorPalette. Because it is a
 * stateless object implementing (JSONObject) -> TierColorPalette, it can be passed directly as a
 * parser argument, as TierDetailsParser does for color_palette.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.utils.extension.getStringOrNull

object TierColorPaletteParser: (JSONObject) -> TierColorPalette {
    override fun invoke(paletteObj: JSONObject) = TierColorPalette(
        gradientLeft = paletteObj.getStringOrNull("gradient_left"),
        gradientRight = paletteObj.getStringOrNull("gradient_right"),
        primary = paletteObj.getStringOrNull("primary"),
        secondary = paletteObj.getStringOrNull("secondary"),
        subText = paletteObj.getStringOrNull("sub_text"),
        text = paletteObj.getStringOrNull("text")
    )
}
