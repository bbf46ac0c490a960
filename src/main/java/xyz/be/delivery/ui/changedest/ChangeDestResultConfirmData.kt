/*
 * Carries the texts, address, payment icon, payment name and money amount for a destination change
 * confirmation.
 */
package xyz.be.delivery.ui.changedest

data class ChangeDestResultConfirmData(
    val title: String,
    val message: String,
    val addressName: String,
    val address: String,
    val paymentIcon: String,
    val paymentIconRes: Int,
    val paymentName: String,
    val moneyCount: Double,
)
