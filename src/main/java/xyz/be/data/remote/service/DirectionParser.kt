/*
 * Top of the direction parsing chain: each "routes" element goes to DirectionRouteParser, which
 * passes its polylines on to RoutePolylineParser. "status" is read with optString.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.utils.extension.getListMappedOrNull

class DirectionParser : (JSONObject) -> DirectionResponse.Direction {

    override fun invoke(direction: JSONObject): DirectionResponse.Direction {
        return with(direction) {
            DirectionResponse.Direction(
                routes = getListMappedOrNull("routes", DirectionRouteParser()),
                status = optString("status")
            )
        }
    }
}
