/*
 * Deserializes RegionData through a fresh default Gson, so none of the adapters registered in
 * GsonUtils, including this one, apply to it or its fields.
 */
package xyz.be.customer.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import xyz.be.customer.datastructure.RegionData
import java.lang.reflect.Type

class RegionDataTypeAdapter : JsonDeserializer<RegionData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RegionData {
        val gson = Gson().fromJson(json, typeOfT) as RegionData
        return gson
    }
}
