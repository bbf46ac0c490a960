/*
 * String callback that passes every value unchanged to the wrapped onValue handler.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

private class SellerClubCreateForwardString(
    private val onValue: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(v: String) = onValue(v)
}
