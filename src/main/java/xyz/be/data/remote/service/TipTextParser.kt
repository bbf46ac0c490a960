/*
 * Maps the tip UI text object into a TripTipDetailResponse.TipUi.Text; TipUiParser hands it to
 * getObjectOrNull for the text key.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TripTipDetailResponse

object TipTextParser : (JSONObject) -> TripTipDetailResponse.TipUi.Text {

    override fun invoke(text: JSONObject): TripTipDetailResponse.TipUi.Text {
        // optString turns an absent value into an empty string, not null.
        return TripTipDetailResponse.TipUi.Text(
            tipSuggestTitle = text.optString("tip_suggest_title"),
            tipSucceedButton = text.optString("tip_succeed_button")
        )
    }
}
