/*
 * Gson model for a version-check reply: an integer flag that defaults to 0, plus the JSON popup
 * object mapped into VersionData.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.home.models.VersionData

data class VersionResponse(
    @SerializedName("flag")
    private var flag: Int = 0,
    @JvmField
    @SerializedName("popup")
    var versionData: VersionData? = null
) {
    /**
     * Get the response flag
     * @return Int
     */
    fun getFlag(): Int {
        return flag
    }

    /**
     * Set the flag
     * @param flag Int
     */
    fun setFlag(flag: Int) {
        this.flag = flag
    }

    /**
     * versionData is printed through VersionData's own toString.
     */
    override fun toString(): String {
        return "VersionResponse(flag=$flag, versionData=$versionData)"
    }
}
