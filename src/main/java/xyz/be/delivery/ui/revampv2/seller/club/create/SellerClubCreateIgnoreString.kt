/*
 * String callback that discards its argument and does nothing, returning Unit.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

private object SellerClubCreateIgnoreString : (String) -> Unit {
    override fun invoke(v: String) = Unit
}
