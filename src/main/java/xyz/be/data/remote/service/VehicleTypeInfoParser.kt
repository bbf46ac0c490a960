/*
 * Reads counts under the case-sensitive keys "Delivery" and "PAD". If either is missing or
 * non-numeric, it becomes 0.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleTypeInfoDTO

object VehicleTypeInfoParser : (@ParameterName("vehicleJson") JSONObject) -> VehicleTypeInfoDTO {

  override fun invoke(vehicleJson: JSONObject): VehicleTypeInfoDTO =
    VehicleTypeInfoDTO(delivery = vehicleJson.optInt("Delivery", 0), pad = vehicleJson.optInt("PAD", 0))
}
