/*
 * Top-level home-screen response parsed from JSON: a list of sessions plus text colour, weather,
 * tier background and service-icon layout settings. Each field is nullable with a null default, so
 * absent keys stay null. ServiceIconLayout is nested because it is read only from the
 * home_icon_layout_setting key.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class NHModel(
    @SerializedName("sessions") var sessions: MutableList<Session>? = null,
    @SerializedName("text_color") var textColor: String? = null,
    @SerializedName("weather") val weather: WeatherModel? = null,
    @SerializedName("tier_background") val tierBackground: TierBackground? = null,
    @SerializedName("home_icon_layout_setting") val serviceIconLayout: ServiceIconLayout? = null
) {
    data class ServiceIconLayout(
        @SerializedName("type_layout_icon") val typeServiceIconLayout: Int? = null,
        @SerializedName("icon_all_service_link") val allServiceIconWithBackgroundUrl: String? = null,
        @SerializedName("icon_all_service_no_background_link") val allServiceIconNoBackgroundUrl: String? = null,
        @SerializedName("icon_all_service_background_color") val allServiceIconNoBackgroundColor: String? = null
    )

}
