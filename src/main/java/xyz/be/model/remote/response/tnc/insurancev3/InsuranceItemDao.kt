package xyz.be.model.remote.response.tnc.insurancev3

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [InsuranceItemDao] JSON model
 * */
@JsonClass(generateAdapter = true)
data class InsuranceItemDao(
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "title")
    val title: String? = null
)
