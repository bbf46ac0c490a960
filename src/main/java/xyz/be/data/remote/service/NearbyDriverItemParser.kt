/*
 * Maps one driver JSON object into a Driver. For a missing key, optDouble gives NaN and optLong
 * gives 0. An absent latitude, longitude, distance or bearing therefore arrives as NaN, and an
 * absent vehicle_type or driver_id as 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.NearbyDriverResponse

object NearbyDriverItemParser: (JSONObject) -> NearbyDriverResponse.NearbyDriver.Drivers.Driver  {
    override fun invoke(driver: JSONObject) = NearbyDriverResponse.NearbyDriver.Drivers.Driver(
        latitude = driver.optDouble("latitude"),
        longitude = driver.optDouble("longitude"),
        vehicleType = driver.optLong("vehicle_type"),
        distance = driver.optDouble("distance"),
        driverId = driver.optLong("driver_id"),
        bearing = driver.optDouble("bearing")
    )
}
