/*
 * Reads the update_expiration and update_notice strings of one JSON object into a TierMessages.
 * TierDetailsParser uses it for its messages object.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.TierMessages
import xyz.be.utils.extension.getStringOrNull

object TierMessagesParser: (JSONObject) -> TierMessages {
    override fun invoke(messageObj: JSONObject) = TierMessages(
        updateExpiration = messageObj.getStringOrNull("update_expiration"),
        updateNotice = messageObj.getStringOrNull("update_notice")
    )
}
