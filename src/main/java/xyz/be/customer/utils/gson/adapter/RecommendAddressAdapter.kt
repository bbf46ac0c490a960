/*
 * Deserializes a recommend-address response. It then marks every recommended address as a
 * recommendation from the suggestion provider and localizes names that read home or work.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import xyz.be.core.data.models.SearchResult
import xyz.be.core.util.Provider
import xyz.be.customer.R
import xyz.be.customer.newHome.model.RecommendAddressResponse
import xyz.be.customer.utils.Utils
import java.lang.reflect.Type

class RecommendAddressAdapter : JsonDeserializer<RecommendAddressResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RecommendAddressResponse {
        // Built on each call with only the search result adapter, so nested addresses use it while
        // this adapter is not re-entered.
        val gson = GsonBuilder()
            .registerTypeAdapter(SearchResult::class.java, SearchResultTypeAdapter())
            .create()
        val response = gson.fromJson(json, typeOfT) as RecommendAddressResponse
        response.recommendAddresses?.forEach {
            it.type = SearchResult.Type.RECOMMEND
            // Names match case-insensitively, so HOME or Work are also replaced with the localized
            // string resource.
            if ("home".equals(it.name, true)) {
                it.name = Utils.getString(R.string.home)
            }
            if ("work".equals(it.name, true)) {
                it.name = Utils.getString(R.string.work)
            }
            it.provider = Provider.SUGGESTION
        }
        return response
    }
}
