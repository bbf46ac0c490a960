/*
 * Turns one vehicle JSON object into a VehicleObjectDTO holding driver identity, engagement state,
 * vehicle details and three nested blocks. Scalars are read directly. The driver_highlight,
 * region_images and driver_info objects go to DriverHighlightParser, RegionImageParser and
 * DriverAchievementParser in turn, so one call builds the whole nested tree.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.DriverAchievementOrderDTO
import xyz.be.data.remote.dto.DriverHighlightDTO
import xyz.be.data.remote.dto.RegionImageDTO
import xyz.be.data.remote.dto.VehicleObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object VehicleParser: (JSONObject) -> VehicleObjectDTO {
    override fun invoke(vehicleJson: JSONObject): VehicleObjectDTO {
        // driver_id, engagement_id, session_id and engagement_status use optInt with a fallback of
        // 0, so missing or non-numeric values become 0. Rating is read as a double and narrowed to
        // Float, for example 4.75 becomes 4.75f, and it becomes 0f when getDoubleOrNull yields
        // null. The keys License Plate and Owner Name contain spaces and capitals and must match
        // exactly.
        return VehicleObjectDTO(
            driverId = vehicleJson.optInt("driver_id", 0),
            name = vehicleJson.getStringOrNull("name"),
            driverImage = vehicleJson.getStringOrNull("driver_image"),
            phoneNo = vehicleJson.getStringOrNull("phone_no"),
            vehicleNo = vehicleJson.getStringOrNull("vehicle_no"),
            rating = vehicleJson.getDoubleOrNull("rating")?.toFloat() ?: 0f,
            docValues = vehicleJson.getStringOrNull("doc_values"),
            engagementId = vehicleJson.optInt("engagement_id", 0),
            sessionId = vehicleJson.optInt("session_id", 0),
            engagementStatus = vehicleJson.optInt("engagement_status", 0),
            licensePlate = vehicleJson.getStringOrNull("License Plate"),
            ownerName = vehicleJson.getStringOrNull("Owner Name"),
            brand = vehicleJson.getStringOrNull("brand"),
            model = vehicleJson.getStringOrNull("model"),
            color = vehicleJson.getStringOrNull("color"),
            expiryDate = vehicleJson.getStringOrNull("expiry_date"),
            showDriverAchievementAsDefault = vehicleJson.optBoolean("show_driver_achievement_as_default"),
            driverHighlight = vehicleJson.getObjectOrNull("driver_highlight", DriverHighlightParser),
            regionImages = vehicleJson.getObjectOrNull("region_images", RegionImageParser),
            driverInfo = vehicleJson.getObjectOrNull("driver_info", DriverAchievementParser)
        )
    }
}
