/*
 * Holds SMS preview variants plus a title and label, exposed as special-service information.
 */
package xyz.be.delivery.ui.main.revamp.booking.sms

import xyz.be.delivery.ui.main.revamp.giftcard.config.SpecialServiceInformation

data class SmsInformation(
    val smsPreview: SmsPreview,
    val title: String,
    val label: String
) : SpecialServiceInformation
