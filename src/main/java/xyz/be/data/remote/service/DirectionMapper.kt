/*
 * Maps a direction object into a Direction that holds its routes, each mapped by RouteMapper, and
 * the "status" string. The status is empty when the key is absent.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.utils.extension.getListMappedOrNull

internal object DirectionMapper : (JSONObject) -> VehicleDirectionResponse.Direction {
    override fun invoke(directionJson: JSONObject): VehicleDirectionResponse.Direction {
        return VehicleDirectionResponse.Direction(
            directionJson.getListMappedOrNull("routes", RouteMapper),
            directionJson.optString("status")
        )
    }
}
