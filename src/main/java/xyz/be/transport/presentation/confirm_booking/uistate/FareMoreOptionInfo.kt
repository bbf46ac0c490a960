/*
 * Holds an update-option flag and a drawable resource ID for the more-options icon.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

import androidx.annotation.DrawableRes

data class FareMoreOptionInfo(
    val hasUpdateOption: Boolean,
    @DrawableRes val moreOptionIconRes: Int,
)
