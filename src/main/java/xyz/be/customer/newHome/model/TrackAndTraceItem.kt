/*
 * Gson-mapped track-and-trace entry whose fields are all nullable strings that default to null.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * The snake_case property names match the serialized keys; the status colours, the sidebar colour
 * and the link stay raw strings that nothing here parses.
 */
data class TrackAndTraceItem(
        @SerializedName("engagement_id")
        var engagement_id: String? = null,
        @SerializedName("created_at")
        var created_at: String? = null,
        @SerializedName("to_address")
        var to_address: String? = null,
        @SerializedName("status_text")
        var status_text: String? = null,
        @SerializedName("status_color")
        var status_color: String? = null,
        @SerializedName("status_background")
        var status_background: String? = null,
        @SerializedName("sidebar_color")
        var sidebar_color: String? = null,
        @SerializedName("from_address")
        var from_address: String? = null,
        @SerializedName("link")
        var link: String? = null,
)
