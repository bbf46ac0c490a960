/*
 * Callable that calls onRegisterClub on the view model when invoked.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

class RegisterClubAction(private val viewModel: ShopClubViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onRegisterClub()
    }
}
