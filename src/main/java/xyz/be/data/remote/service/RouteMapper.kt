/*
 * Maps one route JSON object into a Route and hands each nested part to its own mapper. Every
 * "legs" element goes through LegMapper, the single "overview_polyline" object through
 * OverviewPolylineMapper, and every "separated_polyline" element through SeparatedPolylineMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getObjectOrNull

internal object RouteMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route {
    override fun invoke(routeJson: JSONObject): VehicleDirectionResponse.Direction.Route {
        val route = routeJson
        // The arguments are positional, so their order must follow the Route constructor.
        return VehicleDirectionResponse.Direction.Route(
            route.getListMappedOrNull("legs", LegMapper),
            route.getObjectOrNull("overview_polyline", OverviewPolylineMapper),
            route.getListMappedOrNull("separated_polyline", SeparatedPolylineMapper)
        )
    }
}
