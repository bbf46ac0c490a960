/*
 * Groups SMS preview content for normal, gift and anonymous-gift bookings.
 */
package xyz.be.delivery.ui.main.revamp.booking.sms

import xyz.be.core.ui.widget.bespannable.TextStyleModel

data class SmsPreview(
    val normal: List<TextStyleModel>,
    val gift: List<TextStyleModel>,
    val anonymousGift: List<TextStyleModel>
)
