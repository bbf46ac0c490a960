/*
 * Reads one cancel-reason entry into a CancelRideReason using org.json's opt getters directly. A
 * missing text field becomes an empty string and a missing flag becomes false, so these fields are
 * never null.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.utils.extension.getListOrNull

class CancelReasonParser : (JSONObject) -> CancelRideReasonResponse.CancelRideReason {

    override fun invoke(reason: JSONObject): CancelRideReasonResponse.CancelRideReason {
        return with(reason) {
            // suggestOtherReasons, read through getListOrNull, is the only property that can be
            // null. The "group" key fills groupText.
            CancelRideReasonResponse.CancelRideReason(
                group = optString("group"),
                message = optString("message"),
                reachThreshold = optBoolean("reach_threshold"),
                popupMessage = optString("popup_message"),
                reason = optString("reason"),
                popupTitle = optString("popup_title"),
                popupButtonText = optString("popup_button_text"),
                popupCancelText = optString("popup_cancel_text"),
                popupBackgroundUrl = optString("background_url"),
                suggestOtherReasons = getListOrNull("suggest_other_reasons"),
                shouldDisablePopup = optBoolean("should_disable_popup")
            )
        }
    }
}
