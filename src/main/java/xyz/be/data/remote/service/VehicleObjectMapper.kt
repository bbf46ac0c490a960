/*
 * Turns one vehicle/driver JSON object into a VehicleObjectDTO by reading flat fields directly and
 * handing the driver_highlight, region_images and driver_info sub-objects to their own mappers. It
 * is a stateless object that is itself a (JSONObject) -> VehicleObjectDTO function, so it can be
 * called directly or passed wherever a parser function is expected.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * MAPPER — VehicleObject
 *
 * Parses the vehicle/driver object of a draft order using org.json.
 * A missing rating falls back to 0.
 */
object VehicleObjectMapper : (JSONObject) -> VehicleObjectDTO {
    override fun invoke(vehicleJson: JSONObject): VehicleObjectDTO = with(vehicleJson) {
        // The ids and engagement_status use org.json optInt with an explicit 0, so an absent or
        // non-numeric key gives 0. The rating is read as a nullable double and narrowed to Float.
        // License Plate and Owner Name contain spaces and capitals, and they must match the
        // payload keys exactly. optBoolean gives false when its key is absent.
        VehicleObjectDTO(
            driverId = optInt("driver_id", 0),
            name = getStringOrNull("name"),
            driverImage = getStringOrNull("driver_image"),
            phoneNo = getStringOrNull("phone_no"),
            vehicleNo = getStringOrNull("vehicle_no"),
            rating = getDoubleOrNull("rating")?.toFloat() ?: 0f,
            docValues = getStringOrNull("doc_values"),
            engagementId = optInt("engagement_id", 0),
            sessionId = optInt("session_id", 0),
            engagementStatus = optInt("engagement_status", 0),

            // ── Vehicle detail attributes ──────────────────────────────────────
            licensePlate = getStringOrNull("License Plate"),
            ownerName = getStringOrNull("Owner Name"),
            brand = getStringOrNull("brand"),
            model = getStringOrNull("model"),
            color = getStringOrNull("color"),
            expiryDate = getStringOrNull("expiry_date"),

            showDriverAchievementAsDefault = optBoolean("show_driver_achievement_as_default"),

            // ── Nested objects ────────────────────────────────────────────────
            driverHighlight = getObjectOrNull("driver_highlight", DriverHighlightParser),
            regionImages = getObjectOrNull("region_images", RegionImageParser),
            driverInfo = getObjectOrNull("driver_info", DriverAchievementMapper)
        )
    }
}
