/*
 * Holds descriptive text with a label; Moshi generates its adapter, and the two message properties
 * default to null when absent.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaData(
    @Json(name = "description")
    val description: String?,

    @Json(name = "label")
    val label: String?,

    @Json(name = "commute_plan_message_1")
    val commutePlanMessage1: String? = null,

    @Json(name = "commute_plan_message_2")
    val commutePlanMessage2: String? = null
)
