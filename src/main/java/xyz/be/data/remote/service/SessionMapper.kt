/*
 * Maps a session JSON object into Session; booleans and numbers use org.json defaults, so a
 * missing key and a real false or 0 look the same.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.Session
import xyz.be.utils.extension.getStringOrNull

object SessionMapper : (JSONObject) -> Session {

    /**
     * For example, no trip_id gives tripId 0, and is_schedule "yes" gives false.
     */
    override fun invoke(sessionJson: JSONObject): Session =
        Session(
            image = sessionJson.getStringOrNull("image"),
            isFindingDriver = sessionJson.optBoolean("is_finding_driver"),
            isSchedule = sessionJson.optBoolean("is_schedule"),
            redirectTo = sessionJson.getStringOrNull("redirect_to"),
            statusText = sessionJson.getStringOrNull("status_text"),
            time = sessionJson.getStringOrNull("time"),
            tripId = sessionJson.optInt("trip_id"),
            type = sessionJson.optInt("type")
        )
}
