/*
 * Deserializes PromoCouponResponse with a fresh default Gson. The shared adapters from GsonUtils,
 * including this one, are therefore not applied to the response or its fields.
 */
package xyz.be.customer.utils.gson.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import xyz.be.customer.retrofit.model.PromoCouponResponse
import java.lang.reflect.Type

class PromCouponResponseTypeAdapter : JsonDeserializer<PromoCouponResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PromoCouponResponse {
        val gson = Gson().fromJson(json, typeOfT) as PromoCouponResponse
        return gson
    }
}
