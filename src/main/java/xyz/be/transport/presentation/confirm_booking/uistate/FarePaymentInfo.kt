/*
 * Immutable payment row state carrying both an icon URL and a drawable resource icon, plus text
 * and an action icon.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import androidx.annotation.DrawableRes

data class FarePaymentInfo(
    val paymentIconUrl: String,
    @DrawableRes val paymentIconRes: Int,
    val paymentText: String,
    @DrawableRes val paymentIconActionRes:Int,
)
