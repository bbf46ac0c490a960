/*
 * Lists the redirect targets a response can name, and Gson maps each JSON string to the constant
 * whose SerializedName matches it.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

/**
 * Gson's enum adapter turns a JSON string that matches no listed name into null, so a field of
 * this type can be null.
 */
enum class RedirectTo {
    /**
     * Each serialized name equals its constant name, so the annotation fixes the wire value and
     * renaming a constant alone leaves JSON parsing unchanged.
     */
    @SerializedName("TRANS_INTRIP")
    TRANS_INTRIP,

    @SerializedName("TRANS_ACTIVITY")
    TRANS_ACTIVITY,

    @SerializedName("DEL_INTRIP")
    DEL_INTRIP,

    @SerializedName("DEL_MANAGE")
    DEL_MANAGE,

    @SerializedName("MARKET_INTRIP")
    MARKET_INTRIP,

    @SerializedName("DEL_ACTIVITY")
    DEL_ACTIVITY,

    @SerializedName("FLIGHT_DETAILS")
    FLIGHT_DETAILS,

    @SerializedName("FLIGHT_MANAGE")
    FLIGHT_MANAGE,

    @SerializedName("FOOD_DETAILS")
    FOOD_DETAILS,

    @SerializedName("FOOD_ACTIVITY")
    FOOD_ACTIVITY,

    @SerializedName("WEBVIEW")
    WEBVIEW,

    @SerializedName("LIST_WEBVIEW")
    LIST_WEBVIEW,

    @SerializedName("DEEPLINK")
    DEEPLINK,

    @SerializedName("PENDING_GROUP_ORDER")
    PENDING_GROUP_ORDER,

    @SerializedName("CLEAN")
    CLEAN,

    @SerializedName("DYNAMIC_INTRIP")
    DYNAMIC_INTRIP
}
