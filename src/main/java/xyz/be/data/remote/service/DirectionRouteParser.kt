/*
 * Turns a route object into a Route that holds only its "separated_polyline" array, with each
 * element mapped by RoutePolylineParser. Other keys on the route are not read.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.utils.extension.getListMappedOrNull

class DirectionRouteParser : (JSONObject) -> DirectionResponse.Direction.Route {

    override fun invoke(route: JSONObject): DirectionResponse.Direction.Route {
        return with(route) {
            DirectionResponse.Direction.Route(
                separatedPolyline = getListMappedOrNull("separated_polyline", RoutePolylineParser())
            )
        }
    }
}
