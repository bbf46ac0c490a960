/*
 * Gson response wrapper in which settings stays null when the JSON has no such key.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

data class BeNowStatusCustomerResponse(
    @SerializedName("settings")
    var settings: ArrayList<BeNowSettingsModel>?
)
