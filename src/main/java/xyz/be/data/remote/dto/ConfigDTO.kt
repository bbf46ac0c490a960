/*
 * Groups configuration values, all nullable: Cod limits, delivery and order limits, saved-contact
 * settings, feedback reasons for each star rating, scheduling bounds, and nested upload, vehicle
 * and insurance settings.
 */
package xyz.be.data.remote.dto

data class ConfigDTO(
    val locale: String?,
    val maxCodAllStops: Int?,
    val maxCodAllowUnknownUser: Int?,
    val sharingTooltipCount: Int?,
    val maxDeliveries: Int?,
    val minCodPerStop: Int?,
    val uploadImageInfo: UploadImageInfoDTO?,
    val vehicleType: VehicleTypeInfoDTO?,
    val kycVideoLength: Int?,
    val multipleOrderLimit: Int?,
    val savedContactShow: Int?,
    val savedContactLimit: Int?,
    val oneStarFeedbackReasons: List<Any>?,
    val twoStarFeedbackReasons: List<Any>?,
    val threeStarFeedbackReasons: List<Any>?,
    val fourStarFeedbackReasons: List<Any>?,
    val fiveStarFeedbackReasons: List<Any>?,
    val availableServices: List<Any>?,
    val scheduledTimeIncrementInMinutes: Int?,
    val maxScheduledTimeAfterInDays: Int?,
    val minScheduledTimeAfterInMinutes: Int?,
    val bookingTncCount: Int?,
    val insuranceSettings: InsuranceSettingsDTO?,
    val maximumCalculateFareUpsale: Int?,
    val calculateFareUpsaleContent: String?
)
