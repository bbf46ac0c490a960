/*
 * Describes a driver and vehicle tied to an engagement, with region images, achievement and
 * highlight as nested entities.
 */
package xyz.be.domain.entity

/**
 * Only showDriverAchievementAsDefault is non-null, so every instance must set it; any other field
 * may be absent.
 */
data class VehicleObjectEntity(
    val driverId: Int?,
    val name: String?,
    val driverImage: String?,
    val phoneNo: String?,
    val vehicleNo: String?,
    val rating: Float?,
    val docValues: String?,
    val engagementId: Int?,
    val sessionId: Int?,
    val engagementStatus: Int?,
    val licensePlate: String?,
    val ownerName: String?,
    val brand: String?,
    val model: String?,
    val color: String?,
    val expiryDate: String?,
    val regionImages: RegionImageEntity?,
    val driverAchievement: DriverAchievementOrderEntity?,
    val showDriverAchievementAsDefault: Boolean,
    val driverHighlight: DriverHighlightEntity?
)
