/*
 * Serialises a BeLocation into a new JSONObject with "latitude" and "longitude" keys. A fresh
 * object is built on every call.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.utils.extype.BeLocation

internal object FirstLocationJsonMapper : (BeLocation) -> JSONObject {
    override fun invoke(location: BeLocation): JSONObject {
        val latlngJson = JSONObject()
        latlngJson.put("latitude", location.latitude)
        latlngJson.put("longitude", location.longitude)
        return latlngJson
    }
}
