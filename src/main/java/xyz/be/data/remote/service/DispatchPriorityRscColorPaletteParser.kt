/*
 * Builds a TierColorPalette from the same six keys as TierColorPaletteParser. The argument order
 * differs, but the arguments are named, so the result is the same. TierDetailsParser uses it for
 * dispatch_priority_rsc_color_palette.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierColorPalette
import xyz.be.utils.extension.getStringOrNull

object DispatchPriorityRscColorPaletteParser: (JSONObject) -> TierColorPalette {
    override fun invoke(cp: JSONObject) = TierColorPalette(
        text = cp.getStringOrNull("text"),
        primary =  cp.getStringOrNull("primary"),
        subText =  cp.getStringOrNull("sub_text"),
        secondary = cp.getStringOrNull("secondary"),
        gradientLeft = cp.getStringOrNull("gradient_left"),
        gradientRight = cp.getStringOrNull("gradient_right"),
    )
}
