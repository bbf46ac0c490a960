/*
 * Display data for one PAD payment method: name, icon resource, icon URL.
 */
package xyz.be.delivery.ui.revampv2

data class PadPaymentInfo(
    val name: String,
    val iconRes: Int,
    val iconUrl: String
)
