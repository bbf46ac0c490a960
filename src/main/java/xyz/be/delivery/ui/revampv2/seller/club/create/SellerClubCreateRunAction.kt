/*
 * Zero-argument callback that simply delegates each invocation to the wrapped action.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

private class SellerClubCreateRunAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() = action()
}
