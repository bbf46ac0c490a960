/*
 * Holds app-wide settings that arrive as one JSON object. They cover timing values for delivery
 * tracking, polling, ride requests and autocomplete, the reason lists offered for each star rating
 * of bike, car, merchant, clean and driver-food services, booking and commute-plan date limits,
 * feature flags, and caps such as saved addresses and drop-off points. Every constructor parameter
 * is a read-only property bound by its SerializedName key, so the class only carries values and
 * computes nothing. Driver-location-unavailable content is nested as its own small object with
 * optional text fields.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName
import xyz.be.customer.retrofit.model.LocaleSet

/**
 * Each JSON key comes from the SerializedName string, not the property name. Renaming a property
 * leaves the wire format unchanged, but editing an annotation string changes which key is read.
 * For example, bike_2star_rating_reasons reads "bike_2stars_rating_reasons", and
 * clean2StarsRatingReasons reads "clean_2star_rating_reasons". Nullable types mark values the
 * payload may leave out. Defaults such as maximumDate = 30, defaultRangeDate = 7, maxDropOffs = 0
 * and the empty localeSets list take effect only when this constructor actually runs with those
 * arguments omitted. A reader that builds the object without calling the constructor leaves absent
 * keys at null, 0 or false, even for the non-null list types. The three scheduled-booking values
 * carry their units in their keys: minutes after now for the earliest time, days after now for the
 * latest, and minutes per step.
 */
class Configs (
        @SerializedName("app_delivery_tracking_accepted_interval") val appDeliveryTrackingAcceptedInterval: Int,
        @SerializedName("app_delivery_tracking_started_interval") val appDeliveryTrackingStartedInterval: Int,
        @SerializedName("app_polling_interval") val appPollingInterval : Long,
        @SerializedName("app_request_ride_timeout") val appRequestRideTimeout : Long,
        @SerializedName("bike_1star_rating_reasons") val bike_1star_rating_reasons: List<String>?,
        @SerializedName("bike_2stars_rating_reasons") val bike_2star_rating_reasons: List<String>?,
        @SerializedName("bike_3stars_rating_reasons") val bike_3star_rating_reasons: List<String>?,
        @SerializedName("bike_4stars_rating_reasons") val bike_4star_rating_reasons : List<String>?,
        @SerializedName("bike_5stars_rating_reasons") val bike_5star_rating_reasons : List<String>?,
        @SerializedName("car_1star_rating_reasons") val car_1star_rating_reasons: List<String>?,
        @SerializedName("car_2stars_rating_reasons") val car_2star_rating_reasons: List<String>?,
        @SerializedName("car_3stars_rating_reasons") val car_3star_rating_reasons: List<String>?,
        @SerializedName("car_4stars_rating_reasons") val car_4star_rating_reasons : List<String>?,
        @SerializedName("car_5stars_rating_reasons") val car_5star_rating_reasons : List<String>?,

        @SerializedName("merchant_1star_rating_reasons")
        val merchant1StarRatingReasons : List<String>,
        @SerializedName("merchant_2stars_rating_reasons")
        val merchant2StarsRatingReasons : List<String>,
        @SerializedName("merchant_3stars_rating_reasons")
        val merchant3StarsRatingReasons : List<String>,
        @SerializedName("merchant_4stars_rating_reasons")
        val merchant4StarsRatingReasons : List<String>,
        @SerializedName("merchant_5stars_rating_reasons")
        val merchant5StarsRatingReasons : List<String>,

        @SerializedName("clean_1star_rating_reasons")
        val clean1StarRatingReasons : List<String>,
        @SerializedName("clean_2star_rating_reasons")
        val clean2StarsRatingReasons : List<String>,
        @SerializedName("clean_3star_rating_reasons")
        val clean3StarsRatingReasons : List<String>,
        @SerializedName("clean_4star_rating_reasons")
        val clean4StarsRatingReasons : List<String>,
        @SerializedName("clean_5star_rating_reasons")
        val clean5StarsRatingReasons : List<String>,

        @SerializedName("driver_food_1star_rating_reasons")
        val driverFood1StarRatingReasons : List<String>,
        @SerializedName("driver_food_2stars_rating_reasons")
        val driverFood2StarsRatingReasons : List<String>,
        @SerializedName("driver_food_3stars_rating_reasons")
        val driverFood3StarsRatingReasons : List<String>,
        @SerializedName("driver_food_4stars_rating_reasons")
        val driverFood4StarsRatingReasons : List<String>,
        @SerializedName("driver_food_5stars_rating_reasons")
        val driverFood5StarsRatingReasons : List<String>,

        @SerializedName("locale_set") val localeSets : List<LocaleSet> = ArrayList(),
        @SerializedName("autocomplete_delay_time") val autocompleteDelayTime : Long,
        @SerializedName("scheduled_booking_min_scheduled_time_after_in_minutes") val minScheduledTimeAfterInMinutes : Long,
        @SerializedName("scheduled_booking_max_scheduled_time_after_in_days") val maxScheduledTimeAfterInDays : Long,
        @SerializedName("scheduled_booking_scheduled_time_increment_in_minutes") val scheduledTimeIncrementInMinutes : Long,
        @SerializedName("bounce_dispatch_enabled") val bounceDispatchEnabled : Boolean,
        @SerializedName("auto_enable_transport_insurance_time") val enableTransportInsuranceTime : Long?,
        @SerializedName("maximum_radius_to_change_pickup_location") val maximumRadiusToChangePickupLocation: Long?,

        @SerializedName("car_vehicle_types") val carVehicleTypes: List<Int>?,
        @SerializedName("bike_vehicle_types") val bikeVehicleTypes: List<Int>?,
        @SerializedName("limit_point_of_interests_before_hiding") val poiNumb: Int? ,
        @SerializedName("max_saved_address") val maxSavedAddress: Int?,
        @SerializedName("app_update_location_time") val updateLocationTime: Long?,
        @SerializedName("fireball_enabled") val fireballEnabled: Boolean?,
        @SerializedName("fireball_url") val fireballUrl: String?,
        @SerializedName("commute_plan_gap_start_date_gap_in_days") val maximumDate: Int = 30,
        @SerializedName("commute_plan_default_end_date_gap_in_days") val defaultRangeDate: Int = 7,

        @SerializedName("max_dropoff_points") val maxDropOffs: Int? = 0,
        @SerializedName("max_distance_driver_to_dropoff_allow_rating") val maxDistanceDriverToDropOffAllowRating: Long?  = 0,
        @SerializedName("driver_location_unavailable_data") val driverLocationUnavailableData: DriverLocationUnavailableData? = null,
        @SerializedName("enable_suggest_schedule_when_befar_timeout") val enableSuggestScheduleWhenBeFarTimeout: Boolean? = false,
        @SerializedName("cancellation_threshold_minutes_car") val cancellationThresholdMinutesCar: Int? = null,
        @SerializedName("cancellation_threshold_minutes_bike") val cancellationThresholdMinutesBike: Int? = null
) {
    // Content for when the driver's location is unavailable, read from the nested
    // "driver_location_unavailable_data" object. All three fields default to null, so a partial or
    // empty object still builds, and callers must handle each field being missing. Because every
    // parameter has a default, Kotlin also gives this class a no-argument constructor.
    data class DriverLocationUnavailableData(
            @SerializedName("title") val title: String? = null,
            @SerializedName("description") val description: String? = null,
            @SerializedName("icon") val icon: String? = null
    )
}
