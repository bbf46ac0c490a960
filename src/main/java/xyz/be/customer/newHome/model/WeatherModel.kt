/*
 * Holds a short weather text in Vietnamese and English plus an icon link, filled by Gson from
 * snake_case JSON keys, and returns the text that matches the app's current language.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication

data class WeatherModel(

    @SerializedName("brief_weather_content_vi")
    var briefWeatherContentVi: String? = null,

    @SerializedName("brief_weather_content_en")
    var briefWeatherContentEn: String? = null,

    @SerializedName("weather_icon_link")
    var weatherIconLink: String? = null,
) {
    fun getWeatherContent(): String? {
        val language = LocaleHelper.getLanguage(MyApplication.instance)

        // Any language code other than "vi" gets the English text, and either text may be null.
        return if (language == "vi") {
            briefWeatherContentVi
        } else {
            briefWeatherContentEn
        }

    }
}
