/*
 * Retry callback object; each invocation asks the view model to refresh.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

class RetryHandler(
    val viewModel: ShopClubViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.refresh()
    }

}
