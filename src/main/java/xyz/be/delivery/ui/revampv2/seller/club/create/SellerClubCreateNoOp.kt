/*
 * Callback that takes no arguments and does nothing when invoked, returning Unit.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

private object SellerClubCreateNoOp : () -> Unit {
    override fun invoke() = Unit
}
