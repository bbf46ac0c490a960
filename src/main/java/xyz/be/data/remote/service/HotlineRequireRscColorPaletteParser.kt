/*
 * Reads text, primary, sub_text, secondary and the two gradient keys into a TierColorPalette, with
 * the same key set as TierColorPaletteParser. TierDetailsParser applies it to
 * hotline_require_rsc_color_palette.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.utils.extension.getStringOrNull

object HotlineRequireRscColorPaletteParser: (JSONObject) -> TierColorPalette {
    override fun invoke(cp: JSONObject) = TierColorPalette(
        text = cp.getStringOrNull("text"),
        primary =  cp.getStringOrNull("primary"),
        subText =  cp.getStringOrNull("sub_text"),
        secondary = cp.getStringOrNull("secondary"),
        gradientLeft = cp.getStringOrNull("gradient_left"),
        gradientRight = cp.getStringOrNull("gradient_right"),
    )
}
