/*
 * The vehicle and driver attached to an order: driver identity and rating, engagement state,
 * vehicle papers, region images, the driver's achievements and highlight.
 */
package xyz.be.data.remote.dto

data class VehicleObjectDTO(
    val driverId: Int,
    val name: String?,
    val driverImage: String?,
    val phoneNo: String?,
    val vehicleNo: String?,
    val rating: Float,
    val docValues: String?,
    val engagementId: Int,
    val sessionId: Int,
    val engagementStatus: Int,
    val licensePlate: String?,
    val ownerName: String?,
    val brand: String?,
    val model: String?,
    val color: String?,
    val expiryDate: String?,
    val showDriverAchievementAsDefault: Boolean,
    val driverHighlight: DriverHighlightDTO?,
    val regionImages: RegionImageDTO?,
    val driverInfo: DriverAchievementOrderDTO?
)
