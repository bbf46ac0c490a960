/*
 * Gson model holding a single integer read from the JSON key PAD, which defaults to 0 when the key
 * is absent.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName

data class VehicleTypeInfo(
    @SerializedName("PAD")
    private var pAD: Int = 0
) {
    /**
     * Get the PAD value
     * @return Int
     */
    fun getPAD(): Int {
        return pAD
    }

    /**
     * Set the PAD value
     * @param pAD Int
     */
    fun setPAD(pAD: Int) {
        this.pAD = pAD
    }

    override fun toString(): String {
        return "VehicleTypeInfo(pAD=$pAD)"
    }
}
