/*
 * Holds a ride's fare, discounts, befar and stop points, filled from JSON through Gson's
 * field-name annotations.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import xyz.be.customer.retrofit.model.BeFar
import xyz.be.customer.datastructure.StopPoint

@StabilityInferred(parameters = 0)
class RideData() : Parcelable {
    /**
     * Gson reads either "customer_fare" or "to_pay" into this field and writes it back as
     * "customer_fare"; it stays 0.0 when both keys are absent.
     */
    @SerializedName(alternate = ["to_pay"], value = "customer_fare")
    private var customerFare = 0.0

    @SerializedName(value = "discount")
    private var discountTypes: List<DiscountType>? = null

    @SerializedName(value = "befar")
    private var beFar: BeFar? = null

    @SerializedName(value = "stop_points")
    private var stopPoints: ArrayList<StopPoint>? = null

    /**
     * Replaces the stored befar; passing null clears it.
     */
    fun setBeFar(beFar: BeFar?) {
        this.beFar = beFar
    }
}
