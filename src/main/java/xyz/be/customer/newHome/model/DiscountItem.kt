/*
 * Gson fills this discount entry from JSON, and every field defaults to null, so absent keys stay
 * null.
 */
package xyz.be.customer.newHome.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so an entry can be passed through an Intent or Bundle.
 */
@Parcelize
data class DiscountItem(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("discount_amount")
    val discountAmount: Long? = null,
    @SerializedName("stack_type")
    val stackType: Int? = null,
) : Parcelable
