/*
 * Gson model of a service configuration: an integer flag and an optional BeFarConfig.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName
import xyz.be.customer.newHome.model.BeFarConfig

data class ServiceConfig(
    @SerializedName("flag") val flag: Int,
    @SerializedName("befar") val beFarConfig: BeFarConfig?
)
