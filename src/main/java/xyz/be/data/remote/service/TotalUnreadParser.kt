/*
 * Extracts total_unread as a String with optString, which returns an empty string when the key is
 * absent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject

object TotalUnreadParser: (JSONObject) -> String {
    override fun invoke(data: JSONObject) = data.optString("total_unread")
}
