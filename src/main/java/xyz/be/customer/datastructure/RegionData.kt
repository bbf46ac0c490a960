/*
 * Gson model for a region list together with a result flag and a message.
 */
package xyz.be.customer.datastructure

import com.google.gson.annotations.SerializedName
import xyz.be.customer.home.models.Region
import xyz.be.customer.utils.Utils

data class RegionData(
    @SerializedName("flag")
    val flag: Int,

    @SerializedName("regions")
    var regions: List<Region>?,

    @SerializedName(value = "error", alternate = ["message"])
    var message: String?

)  {
    /**
     * The regions list is new, so adding or removing entries leaves this instance untouched, but
     * the Region objects in it are the same instances. When Utils.isNotEmpty(regions) is false the copy
     * gets an empty list; flag and message are kept as they are.
     */
    fun clone(): RegionData {
        val newClone: ArrayList<Region> = if (Utils.isNotEmpty(regions)) {
            ArrayList(regions!!)
        } else {
            ArrayList()
        }
        return this.copy(flag = flag, regions = newClone, message = this.message)
    }
}
