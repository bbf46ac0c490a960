/*
 * Reads a SearchResult with a plain Gson, so the fields map one to one and this adapter is not
 * entered again for the same object.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import xyz.be.core.data.models.SearchResult
import java.lang.reflect.Type

class SearchResultTypeAdapter : JsonDeserializer<SearchResult> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SearchResult {
        return Gson().fromJson(json, SearchResult::class.java)
    }
}
