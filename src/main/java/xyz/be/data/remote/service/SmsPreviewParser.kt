/*
 * Copies the three SMS text variants, "normal", "gift" and "anonymous_gift", into a
 * SmsPreviewNetworkDTO; InformationParser applies it to "sms_preview".
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.SmsPreviewNetworkDTO
import xyz.be.utils.extension.getStringOrNull

object SmsPreviewParser : (JSONObject) -> SmsPreviewNetworkDTO {
    override fun invoke(smsJson: JSONObject) = SmsPreviewNetworkDTO(
        normal = smsJson.getStringOrNull("normal"),
        gift = smsJson.getStringOrNull("gift"),
        anonymousGift = smsJson.getStringOrNull("anonymous_gift"),
    )
}
