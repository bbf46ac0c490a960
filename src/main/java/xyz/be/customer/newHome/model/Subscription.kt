/*
 * Describes a subscription offer parsed by Gson from snake_case JSON keys, with every field
 * nullable, so any key missing from the payload leaves its property null.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation from the constructor properties, so Coupon
 * must also be Parcelable.
 */
@Parcelize
data class Subscription(
    @SerializedName("subscription_id") val subscriptionId: Long? = null,
    @SerializedName("coupons") val coupons: List<Coupon>? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("original_price") val originalPrice: Double? = null,
    @SerializedName("coupon_id") val couponId: Long? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("subscription_order_id") val subscriptionOrderId: Long? = null
) : Parcelable
