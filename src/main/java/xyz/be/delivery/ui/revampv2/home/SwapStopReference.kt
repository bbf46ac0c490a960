/*
 * No-argument callback that calls PadHomeViewModel.swapStop each time it runs.
 */
package xyz.be.delivery.ui.revampv2.home

private class SwapStopReference(
    private val viewModel: PadHomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.swapStop()
    }
}
