/*
 * Builds a Leg from one leg JSON object by passing its "distance" and "duration" sub-objects to
 * DistanceMapper and DurationMapper through getObjectOrNull. RouteMapper applies it to each
 * element of "legs".
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.utils.extension.getObjectOrNull

internal object LegMapper : (JSONObject) -> VehicleDirectionResponse.Direction.Route.Leg {
    override fun invoke(legJson: JSONObject): VehicleDirectionResponse.Direction.Route.Leg {
        return VehicleDirectionResponse.Direction.Route.Leg(
            legJson.getObjectOrNull("distance",  DistanceMapper),
            legJson.getObjectOrNull("duration", DurationMapper)
        )
    }
}
