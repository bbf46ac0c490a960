/*
 * Gson-mapped fare tab holding vehicle type ids and a local selection flag; vehicleIds joins the
 * ids with commas.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

data class FareTab(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,

    @SerializedName("vehicle_types")
    var vehicleTypes: List<Int>? = null
) {
    /**
     * Not a constructor parameter, so it is left out of equals, hashCode and copy.
     */
    var isSelected: Boolean = false

//  get vehicle ids in fareTab
    fun vehicleIds(): String {
        var vehicleIds = ""
        if (vehicleTypes?.isNotEmpty() == true){
            vehicleTypes?.forEach {
                vehicleIds += "$it,"
            }
        }
        // Drops the trailing comma: [1, 2] builds "1,2," and returns "1,2", while null or empty
        // vehicleTypes return an empty string.
        if (vehicleIds.length > 0){
            vehicleIds = vehicleIds.substring(0, vehicleIds.length - 1)
        }
        return vehicleIds
    }
}
