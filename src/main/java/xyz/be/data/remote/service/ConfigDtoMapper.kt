/*
 * Turns a configuration JSON object into a ConfigDTO by reading each key into the matching
 * constructor argument, and hands the nested upload_image_info, vehicle_type and
 * insurance_settings objects to their own mappers. The object holds no state, so one shared
 * instance can be called from anywhere.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.ConfigDTO
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Being a (JSONObject) -> ConfigDTO function type, the object can be passed wherever a mapper
 * function is expected, and calling ConfigDtoMapper(json) runs invoke.
 */
object ConfigDtoMapper : (JSONObject) -> ConfigDTO{

    /**
     * Each argument reads exactly one key, so renaming a server key means changing only its string
     * here. The three scheduled_booking_ keys carry a prefix that the field names drop, and the
     * feedback reasons are read as five separate keys, one per star rating. Nested objects go
     * through getObjectOrNull with a mapper instead of being parsed inline.
     */
    override fun invoke(dataJson: JSONObject): ConfigDTO =
        ConfigDTO(
            locale = dataJson.getStringOrNull("locale"),
            maximumCalculateFareUpsale = dataJson.getIntOrNull("maximum_calculate_fare_upsale"),
            maxCodAllStops = dataJson.getIntOrNull("max_cod_all_stops"),
            maxCodAllowUnknownUser = dataJson.getIntOrNull("max_cod_allow_unknown_user"),
            sharingTooltipCount = dataJson.getIntOrNull("sharing_tooltip_count"),
            maxDeliveries = dataJson.getIntOrNull("max_deliveries"),
            minCodPerStop = dataJson.getIntOrNull("min_cod_per_stop"),
            uploadImageInfo = dataJson.getObjectOrNull(
                "upload_image_info",
                UploadImageInfoParser
            ),
            vehicleType = dataJson.getObjectOrNull("vehicle_type", VehicleTypeInfoParser),
            kycVideoLength = dataJson.getIntOrNull("kyc_video_length"),
            multipleOrderLimit = dataJson.getIntOrNull("multiple_order_limit"),
            savedContactShow = dataJson.getIntOrNull("saved_contact_show"),
            savedContactLimit = dataJson.getIntOrNull("saved_contact_limit"),
            oneStarFeedbackReasons = dataJson.getListOrNull("one_star_feedback_reasons"),
            twoStarFeedbackReasons = dataJson.getListOrNull("two_star_feedback_reasons"),
            threeStarFeedbackReasons = dataJson.getListOrNull("three_star_feedback_reasons"),
            fourStarFeedbackReasons = dataJson.getListOrNull("four_star_feedback_reasons"),
            fiveStarFeedbackReasons = dataJson.getListOrNull("five_star_feedback_reasons"),
            availableServices = dataJson.getListOrNull("available_services"),
            scheduledTimeIncrementInMinutes = dataJson.getIntOrNull("scheduled_booking_scheduled_time_increment_in_minutes"),
            maxScheduledTimeAfterInDays = dataJson.getIntOrNull("scheduled_booking_max_scheduled_time_after_in_days"),
            minScheduledTimeAfterInMinutes = dataJson.getIntOrNull("scheduled_booking_min_scheduled_time_after_in_minutes"),
            bookingTncCount = dataJson.getIntOrNull("booking_tnc_count"),
            insuranceSettings = dataJson.getObjectOrNull("insurance_settings", InsuranceSettingsMapper),
            calculateFareUpsaleContent = dataJson.getStringOrNull("calculate_fare_upsale_content")
        )

}
