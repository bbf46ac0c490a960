/*
 * Holds a Gson-parsed slot price and value, and computes its display text on every read.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.R
import xyz.be.customer.utils.Utils

data class TimeSlot(
	@SerializedName("price")
	var price: Double = 0.0,

	@SerializedName("value")
	var value: Double = 0.0,
) {
	// chieu ve
	var comingBackTime: Double = 0.0
	/**
	 * A value of exactly 0.0 selects the return-time prompt resource; either branch throws if its
	 * call returns null.
	 */
	val name: String get() = if (value == 0.0) Utils.getString(R.string.pick_your_return_time)!! else Utils.formatTime(value, false, false, null)!!
	val priceDisplay: String get() = if (price == 0.0) Utils.getString(R.string.free) else "+" + Utils.formatPrice("", price)
}
