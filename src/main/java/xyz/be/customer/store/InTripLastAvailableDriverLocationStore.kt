/*
 * Keeps the last known driver location for each trip both in memory and as one JSON string inside
 * the store. The map is built once from the stored string at construction. putLocationForTrip
 * updates the map, rewrites the whole string and then calls save.
 */
package xyz.be.customer.store

import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extype.BeLocation

/**
 * Persists the most recent driver location received per trip. Map layout:
 * `last_available_driver_location_by_trip: { "<tripId>": { "latitude": ..., "longitude": ... } }`
 */
class InTripLastAvailableDriverLocationStore(filePath: String, fileManager: FileManager) :
    JsonDataStore(filePath = filePath, fileManager = fileManager) {

    /**
     * This block runs before the map initializer below, because Kotlin runs initializers in
     * declaration order, so the map is parsed from loaded content.
     */
    init {
        load()
    }

    private fun loadRawLocations(): String = "last_available_driver_location_by_trip".getString()

    private fun saveRawLocations(value: String) = "last_available_driver_location_by_trip".put(value)

    /** Stored locations keyed by trip id; updated through [putLocationForTrip]. */
    val lastDriverLocationByTrip: MutableMap<String, BeLocation> = parseLocations(loadRawLocations())

    private fun serializeLocations(locations: Map<String, BeLocation>): String {
        val obj = JSONObject()
        locations.forEach { (tripId, loc) ->
            obj.put(tripId, JSONObject().apply {
                put("latitude", loc.latitude)
                put("longitude", loc.longitude)
            })
        }
        return obj.toString()
    }

    /**
     * Blank text or any parse error gives an empty map, and trips missing latitude or longitude
     * are skipped, so {"t1":{"latitude":1.5}} yields no entries.
     */
    private fun parseLocations(json: String): MutableMap<String, BeLocation> {
        if (json.isBlank()) return mutableMapOf()
        return try {
            val obj = JSONObject(json)
            val map = mutableMapOf<String, BeLocation>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val tripId = keys.next()
                val point = obj.getJSONObject(tripId)
                val lat = point.getDoubleOrNull("latitude")
                val lon = point.getDoubleOrNull("longitude")
                if (lat != null && lon != null) {
                    map[tripId] = BeLocation(lat, lon)
                }
            }
            map
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    /** Persist a fresh driver location for [tripId]; overwrites any prior entry for that trip. */
    fun putLocationForTrip(tripId: String, location: BeLocation) {
        lastDriverLocationByTrip[tripId] = location
        // The whole map is serialized again on every put, so every trip stays in the stored
        // string.
        saveRawLocations(serializeLocations(lastDriverLocationByTrip))
        save()
    }
}
