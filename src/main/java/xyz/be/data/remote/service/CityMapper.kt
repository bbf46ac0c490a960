/*
 * Maps a city JSON object to a City; "city_name" goes through getStringOrNull rather than
 * optString, while ids default to 0 and missing coordinates to NaN.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.utils.extension.getStringOrNull

internal object CityMapper : (JSONObject) -> CitiesResponse.City {
    override fun invoke(city: JSONObject) = city.run {
        CitiesResponse.City(
            optInt("id"),
            optInt("city_id"),
            getStringOrNull("city_name"),
            optDouble("latitude"),
            optDouble("longitude")
        )
    }
}
