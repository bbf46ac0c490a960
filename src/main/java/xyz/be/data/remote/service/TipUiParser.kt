/*
 * Builds a TripTipDetailResponse.TipUi from its JSON object. It delegates the nested text object
 * to TipTextParser and reads the icon and the three colors as strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.utils.extension.getObjectOrNull

object TipUiParser : (JSONObject) -> TripTipDetailResponse.TipUi {

    override fun invoke(tipUi: JSONObject): TripTipDetailResponse.TipUi {
        // optString makes icon, background_color, border_color and text_color empty strings when
        // they are absent, never null.
        return TripTipDetailResponse.TipUi(
            text = tipUi.getObjectOrNull("text", TipTextParser),
            icon = tipUi.optString("icon"),
            backgroundColor = tipUi.optString("background_color"),
            borderColor = tipUi.optString("border_color"),
            textColor = tipUi.optString("text_color")
        )
    }
}
