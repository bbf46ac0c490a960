/*
 * Turns one vehicle JSON object into a VehicleObjectDTO, reading each key into a local first and
 * then passing all of them to the constructor by name. Scalar values come from optInt, optBoolean
 * and the getStringOrNull and getDoubleOrNull helpers, while region_images, driver_info and
 * driver_highlight go to RegionImageParser, DriverAchievementOrderParser and
 * DriverHighlightParser.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.VehicleObjectDTO
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

object VehicleObjectParser : (JSONObject) -> VehicleObjectDTO {

    override fun invoke(vehicleJson: JSONObject): VehicleObjectDTO {
        // optInt with fallback 0 makes driver, engagement and session ids and the engagement
        // status 0 when missing or non-numeric, so 0 cannot be told apart from an absent value.
        val driverId = vehicleJson.optInt("driver_id", 0)
        val name = vehicleJson.getStringOrNull("name")
        val driverImage = vehicleJson.getStringOrNull("driver_image")
        val phoneNo = vehicleJson.getStringOrNull("phone_no")
        val vehicleNo = vehicleJson.getStringOrNull("vehicle_no")
        // A value such as 4.75 becomes 4.75f, dropping precision beyond Float; when the helper
        // yields null the elvis gives 0.0F, so rating is never null.
        val rating = vehicleJson.getDoubleOrNull("rating")?.toFloat() ?: 0.0F
        val docValues = vehicleJson.getStringOrNull("doc_values")
        val engagementId = vehicleJson.optInt("engagement_id", 0)
        val sessionId = vehicleJson.optInt("session_id", 0)
        val engagementStatus = vehicleJson.optInt("engagement_status", 0)

        // These two keys contain spaces and capitals unlike the others, and JSONObject lookups are
        // case-sensitive, so they must match the server text exactly.
        val licensePlate = vehicleJson.getStringOrNull("License Plate")
        val ownerName = vehicleJson.getStringOrNull("Owner Name")
        val brand = vehicleJson.getStringOrNull("brand")
        val model = vehicleJson.getStringOrNull("model")
        val color = vehicleJson.getStringOrNull("color")
        val expiryDate = vehicleJson.getStringOrNull("expiry_date")

        // Both nested objects are parsed by their own parsers, and driverInfo carries the whole
        // achievement tree built by DriverAchievementOrderParser.
        val regionImages = vehicleJson.getObjectOrNull("region_images", RegionImageParser)
        val driverInfo = vehicleJson.getObjectOrNull(
            "driver_info",
            DriverAchievementOrderParser
        )

        // optBoolean without a fallback returns false when the key is absent and also accepts the
        // string "true".
        val showDriverAchievementAsDefault = vehicleJson.optBoolean("show_driver_achievement_as_default")
        val driverHighlight = vehicleJson.getObjectOrNull("driver_highlight", DriverHighlightParser)

        // The constructor takes snake_case names, and some differ from the JSON keys: vehicle_no
        // fills vehicle_number and License Plate fills licence_plate.
        return VehicleObjectDTO(
            driverId = driverId,
            name = name,
            driverImage = driverImage,
            phoneNo = phoneNo,
            vehicleNo = vehicleNo,
            rating = rating,
            docValues = docValues,
            engagementId = engagementId,
            sessionId = sessionId,
            engagementStatus = engagementStatus,
            licensePlate = licensePlate,
            ownerName = ownerName,
            brand = brand,
            model = model,
            color = color,
            expiryDate = expiryDate,
            regionImages = regionImages,
            driverInfo = driverInfo,
            showDriverAchievementAsDefault = showDriverAchievementAsDefault,
            driverHighlight = driverHighlight
        )
    }
}
