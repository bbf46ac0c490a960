/*
 * No-argument callback that calls PadHomeViewModel.retryMainFlow each time it runs.
 */
package xyz.be.delivery.ui.revampv2.home

private class RetryMainFlowReference(
    private val viewModel: PadHomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.retryMainFlow()
    }
}
