/*
 * Builds a ServiceConfigResponse.ServiceGroup from one group JSON object, giving the services
 * array to ServiceDataWithSourceParser through getListMappedOrNull.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extension.getStringOrDefault
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

object ServiceGroupParser : (JSONObject) -> ServiceConfigResponse.ServiceGroup {

    override fun invoke(group: JSONObject): ServiceConfigResponse.ServiceGroup {
        // optInt gives 0 when group_id is absent or not numeric, so a zero groupId can also mean
        // the key was missing.
        return ServiceConfigResponse.ServiceGroup(
            groupId = group.optInt("group_id"),
            title = group.getStringOrDefault("title"),
            services = group.getListMappedOrNull("services", ServiceDataWithSourceParser)
        )
    }
}
