/*
 * Keeps the input components of the last dynamic booking per session in a JSON file, so the
 * input form can show what the customer entered when they come back to the same session. Each
 * component is written with its kind (the class name) next to its fields, and read back as
 * that kind.
 */
package xyz.be.customer.dynamic_booking_service

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

class DynamicBookingStore(
    filePath: String,
    fileManager: FileManager,
) : JsonDataStore(filePath, fileManager) {

    private val gson = Gson()

    /**
     * The components saved for the session, or null when none were saved for it.
     */
    fun getComponents(sessionId: String): List<InputInfoComponent>? {
        val json = KEY_PREFIX.plus(sessionId).getString()
        if (json.isBlank()) return null
        val items = JSONArray(json)
        return (0 until items.length()).mapNotNull { index ->
            val item = items.getJSONObject(index)
            runCatching {
                val kind = Class.forName(item.getString("kind"))
                gson.fromJson(item.getString("value"), kind) as? InputInfoComponent
            }.getOrNull()
        }
    }

    /**
     * Replaces what is kept for the session; a null list keeps nothing. Call commit to write it.
     */
    fun saveBooking(sessionId: String, components: List<Any>?) {
        val items = JSONArray()
        components.orEmpty().filterIsInstance<InputInfoComponent>().forEach { component ->
            items.put(
                JSONObject()
                    .put("kind", component.javaClass.name)
                    .put("value", gson.toJson(component))
            )
        }
        KEY_PREFIX.plus(sessionId).put(items.toString())
    }

    fun commit() {
        save()
    }

    private companion object {
        const val KEY_PREFIX = "booking_components_"
    }
}
