/*
 * Models one vehicle option decoded from JSON, with Json annotations mapping wire keys that
 * sometimes differ from the property names, such as region_name to vehicleName and fare to
 * regionFare.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so any key may be absent: nullable fields become null and numeric
 * ones become zero.
 */
@JsonClass(generateAdapter = true)
data class Vehicle(
      @Json(name = "vehicle_type") val vehicleType: Int? = null,
      @Json(name = "operator_id") val operatorId: Int? = null,
      @Json(name = "region_name") val vehicleName: String? = null,
      @Json(name = "customer_fare_factor")
      val customerFareFactor: Double? = null,
      @Json(name = "images") val images: Image? = null,
      @Json(name = "fare") val regionFare: Fare? = null,
      @Json(name = "best_fare") val bestFare: Fare? = null,
      @Json(name = "best_coupon") val bestCoupon: BestCoupon? = null,
      @Json(name = "meta_data") val metaData: MetaData? = null,
      @Json(name = "insurance_setting") val insuranceConfig: InsuranceConfigVehicle? = null,
      @Json(name = "maximum_seat") val maximumSeat: Int = 0,
      @Json(name = "distance") val distance: Double = 0.0,
      @Json(name = "eta") val eta: Double = 0.0,
)
