/*
 * Builds a ServiceConfigResponse.ServiceData from one service JSON object using the six base
 * fields. It reads title and label through getStringMap rather than as plain strings.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.utils.extension.getStringMap
import xyz.be.utils.extension.getStringOrNull

object ServiceDataParser : (JSONObject) -> ServiceConfigResponse.ServiceData {

    /**
     * optLong and optBoolean never throw here: a missing or unconvertible id becomes 0, and
     * need_updated becomes false.
     */
    override fun invoke(service: JSONObject): ServiceConfigResponse.ServiceData {
        return ServiceConfigResponse.ServiceData(
            id = service.optLong("id"),
            image = service.getStringOrNull("image"),
            title = service.getStringMap("title"),
            url = service.getStringOrNull("url"),
            label = service.getStringMap("label"),
            isNeedUpdateApp = service.optBoolean("need_updated")
        )
    }
}
