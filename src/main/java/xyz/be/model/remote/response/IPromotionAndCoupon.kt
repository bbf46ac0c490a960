/*
 * Parcelable contract giving an id, whether and why an offer can be used, a discount, three
 * delivery charge figures and a code.
 */
package xyz.be.model.remote.response

import android.os.Parcelable

interface IPromotionAndCoupon : Parcelable {

    fun getId(): Long?

    fun canUse(): Boolean?

    fun discountPrice(): Double

    fun canUseMsg(): String?

    fun finalDeliveryCharge(): Double?

    fun scheduleDeliveryCharge(): Double?

    fun deliveryCharge(): Double

    fun discountCode(): String?

}
