/*
 * Pairs optional parsed configs with the response flag code.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName

data class ConfigData(
    @SerializedName("configs") var configs: Configs? = null,
    @SerializedName("flag") val flag: Int
)
