/*
 * Maps the six palette string keys of one JSON object into a TierColorPalette, with the same
 * mapping as the other palette parsers. TierDetailsParser passes it for
 * cod_require_rsc_color_palette.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.utils.extension.getStringOrNull

object CodRequireRscColorPaletteParser: (JSONObject) -> TierColorPalette {
    override fun invoke(cp: JSONObject) = TierColorPalette(
        text = cp.getStringOrNull("text"),
        primary = cp.getStringOrNull("primary"),
        subText = cp.getStringOrNull("sub_text"),
        secondary = cp.getStringOrNull("secondary"),
        gradientLeft = cp.getStringOrNull("gradient_left"),
        gradientRight = cp.getStringOrNull("gradient_right")
    )
}
