/*
 * Turns one JSON object's six color keys into a TierColorPalette, field for field like
 * TierColorPaletteParser. TierDetailsParser uses it for limit_multi_order_rsc_color_palette.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.utils.extension.getStringOrNull

object LimitMultiOrderRscColorPaletteParser: (JSONObject) -> TierColorPalette {
    override fun invoke(cp: JSONObject) = TierColorPalette(
        text = cp.getStringOrNull("text"),
        primary = cp.getStringOrNull("primary"),
        subText = cp.getStringOrNull("sub_text"),
        secondary = cp.getStringOrNull("secondary"),
        gradientLeft = cp.getStringOrNull("gradient_left"),
        gradientRight = cp.getStringOrNull("gradient_right")
    )
}
