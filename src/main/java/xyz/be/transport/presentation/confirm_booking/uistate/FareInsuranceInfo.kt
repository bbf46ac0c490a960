/*
 * Immutable insurance row state; the Int fields are drawable resource IDs, which @DrawableRes lets
 * lint check.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import androidx.annotation.DrawableRes

data class FareInsuranceInfo(
    val isEnable: Boolean,
    val isSelected: Boolean,
    @DrawableRes val insuranceIconRes: Int,
    val insuranceText: String,
    val insuranceActionLabel: String,
    @DrawableRes val insuranceActionIconRes: Int,
)
