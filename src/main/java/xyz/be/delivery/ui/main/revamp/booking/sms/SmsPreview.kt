/*
 * Groups SMS preview content for normal, gift and anonymous-gift bookings.
 */
package xyz.be.delivery.ui.main.revamp.booking.sms

data class SmsPreview(
    val normal: List<SmsContent>,
    val gift: List<SmsContent>,
    val anonymousGift: List<SmsContent>
)
