/*
 * Serialises a BeLocation into a new JSONObject with "latitude" and "longitude" keys. Its body is
 * the same as FirstLocationJsonMapper.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extype.BeLocation

internal object SecondLocationJsonMapper : (BeLocation) -> JSONObject {
    override fun invoke(location: BeLocation): JSONObject {
        val latlngJson = JSONObject()
        latlngJson.put("latitude", location.latitude)
        latlngJson.put("longitude", location.longitude)
        return latlngJson
    }
}
