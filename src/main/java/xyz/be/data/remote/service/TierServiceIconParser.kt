/*
 * Reads the deselected, disabled and selected strings of a tier service icon into a
 * TierServiceIcon through getStringOrNull, one string for each icon state.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierServiceIcon
import xyz.be.utils.extension.getStringOrNull

internal object TierServiceIconParser : (JSONObject) -> TierServiceIcon {
    override fun invoke(iconObj: JSONObject): TierServiceIcon {
        return TierServiceIcon(
            deselected = iconObj.getStringOrNull("deselected"),
            disabled = iconObj.getStringOrNull("disabled"),
            selected = iconObj.getStringOrNull("selected")
        )
    }
}
