/*
 * Turns one element of a delivery form list's items array into a DeliItemX. DeliFormMapper applies
 * it to each element.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DeliItemX
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a single saved delivery form entry. */
internal object DeliItemXMapper : (JSONObject) -> DeliItemX {
    /**
     * created_at and updated_at stay raw strings. id and used_times are read as Ints with
     * getIntOrNull.
     */
    override fun invoke(json: JSONObject): DeliItemX = DeliItemX(
        createdAt = json.getStringOrNull("created_at"),
        fromAddress = json.getStringOrNull("from_address"),
        id = json.getIntOrNull("id"),
        senderName = json.getStringOrNull("sender_name"),
        updatedAt = json.getStringOrNull("updated_at"),
        usedTimes = json.getIntOrNull("used_times"),
    )
}
