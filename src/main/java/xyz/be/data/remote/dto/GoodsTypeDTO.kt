/*
 * Describes one goods-type entry for Gson: its name and icon, an untyped list of values, a select
 * type, a mandatory flag, a submitKey, whether it shows on delivery and details, and a default
 * value.
 */
package xyz.be.data.remote.dto

import com.google.gson.annotations.SerializedName

data class GoodsTypeDTO (
    @SerializedName("typeName") val typeName: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("values") val values: List<Any?>?,
    @SerializedName("selectType") val selectType: String?,
    @SerializedName("isMandatory") val isMandatory: Boolean?,
    @SerializedName("submitKey") val submitKey: String?,
    @SerializedName("showOnDelivery") val showOnDelivery: Boolean?,
    @SerializedName("showOnDetails") val showOnDetails: Boolean?,
    @SerializedName("defaultValue") val defaultValue: String?
)
