/*
 * Reads the last tooltip display time for each vehicle from a JSON object string kept under one
 * key of a JSON-backed store. Construction loads the file and parses that string once into a map
 * keyed by vehicle id. The class only reads, so the map stays as it was at construction.
 */
package xyz.be.customer.store

import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.utils.extension.getLongOrNull

/**
 * Store for tracking last display time per vehicle tooltip
 */
class VehicleTooltipLastTimeDisplayStore(
    filePath: String,
    fileManager: FileManager,
) : JsonDataStore(filePath, fileManager) {

    private val lastTimeDisplays: MutableMap<Int, Long>

    init {
        load()
        lastTimeDisplays = parseLastTimeDisplays(getStoredTimeJson())
    }

    private fun getStoredTimeJson(): String? {
        return "vehicle_tooltip_last_time_display".getString()
    }

    private fun parseLastTimeDisplays(json: String?): MutableMap<Int, Long> {
        if (json.isNullOrBlank()) return mutableMapOf()

        val root = JSONObject(json)
        val result = mutableMapOf<Int, Long>()

        for (key in root.keys()) {
            // An entry counts only if getLongOrNull gives a value and its key parses as an Int, so
            // {"7":1234,"car":5} becomes {7=1234}.
            val value = root.getLongOrNull(key)
            if (value != null) {
                key.toIntOrNull()?.let { mapKey ->
                    result[mapKey] = value
                }
            }
        }

        return result
    }

    fun getLastTimeDisplays(): Map<Int, Long> = lastTimeDisplays
}
