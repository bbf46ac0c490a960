/*
 * Parses one vehicle group. It reads vehicle_type with optLong, defaulting to 0, and maps the
 * group's own drivers array element by element with NearbyDriverItemParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.utils.extension.getListMappedOrNull

object NearbyDriversParser: (JSONObject) -> NearbyDriverResponse.NearbyDriver.Drivers  {
    override fun invoke(drivers: JSONObject) = NearbyDriverResponse.NearbyDriver.Drivers(
        vehicleType = drivers.optLong("vehicle_type"),
        drivers = drivers.getListMappedOrNull(key = "drivers", mapper = NearbyDriverItemParser)
    )
}
