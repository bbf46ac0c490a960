/*
 * Counts tooltip displays per vehicle id, kept as a JSON object string under one key of a
 * JSON-backed store. Construction loads the file and parses that string into a map. Each increment
 * bumps the map, re-serializes the whole map under the key and saves, which keeps the map and the
 * file in step.
 */
package xyz.be.customer.store

import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.utils.extension.getIntOrNull

/**
 * Store for tracking display count per vehicle tooltip
 */
class VehicleTooltipDisplayCountStore(
    filePath: String,
    fileManager: FileManager,
) : JsonDataStore(filePath, fileManager) {

    /**
     * Filled once in init; only incrementDisplayCount changes it afterwards.
     */
    private val displayCounts: MutableMap<Int, Int>

    init {
        load()
        displayCounts = parseCounts(getStoredCountJson())
    }

    private fun getStoredCountJson(): String? {
        return "vehicle_tooltip_display_count".getString()
    }

    private fun saveStoredCountJson(value: String) {
        "vehicle_tooltip_display_count".put(value)
    }

    private fun serializeCounts(counts: Map<Int, Int>): String {
        return JSONObject().apply {
            counts.forEach { (key, value) ->
                put(key.toString(), value)
            }
        }.toString()
    }

    private fun parseCounts(json: String?): MutableMap<Int, Int> {
        if (json.isNullOrBlank()) return mutableMapOf()

        val root = JSONObject(json)
        val result = mutableMapOf<Int, Int>()

        for (key in root.keys()) {
            // An entry is skipped when its key isn't an integer or getIntOrNull gives null, so
            // {"3":2,"x":1} parses to {3=2}.
            val value = getIntOrNull(root, key)
            val intKey = key.toIntOrNull()
            if (intKey != null && value != null) {
                result[intKey] = value
            }
        }

        return result
    }

    fun getDisplayCounts(): Map<Int, Int> = displayCounts

    fun incrementDisplayCount(vehicleId: Int) {
        val currentCount = displayCounts[vehicleId] ?: 0
        displayCounts[vehicleId] = currentCount + 1
        saveStoredCountJson(serializeCounts(displayCounts))
        save()
    }
}
