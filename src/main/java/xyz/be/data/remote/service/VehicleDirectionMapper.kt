/*
 * Turns one vehicle-direction JSON object into a VehicleDirection and sits at the top of the
 * direction chain. "direction" flows down through DirectionMapper, RouteMapper and LegMapper to
 * the distance and duration mappers.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.utils.extension.getListOrNull
import xyz.be.utils.extension.getObjectOrNull

internal object VehicleDirectionMapper : (JSONObject) -> VehicleDirectionResponse.VehicleDirection {
    override fun invoke(vehicleDirJson: JSONObject): VehicleDirectionResponse.VehicleDirection {
        val vehicle = vehicleDirJson.optString("vehicle")
        val direction = vehicleDirJson.getObjectOrNull("direction", DirectionMapper)
        // The ids are read with getListOrNull, which takes no element mapper, unlike the other
        // list fields.
        val vehicleIds = vehicleDirJson.getListOrNull("vehicle_ids")
        return VehicleDirectionResponse.VehicleDirection(vehicle, direction, vehicleIds)
    }
}
