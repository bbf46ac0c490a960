/*
 * Reads the "text", "style" and "link" strings of one KYC disabled message; DisabledByKycParser
 * maps each element of its "disabled_message" array through this object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DisabledMessageByKycDTO
import xyz.be.utils.extension.getStringOrNull

object DisabledMessageByKycParser: (JSONObject) -> DisabledMessageByKycDTO {
    override fun invoke(messageJson: JSONObject) = DisabledMessageByKycDTO(
        text = messageJson.getStringOrNull("text"),
        style = messageJson.getStringOrNull("style"),
        link = messageJson.getStringOrNull("link"),
    )

}
