/*
 * No-argument callback that calls PadHomeViewModel.onParallel each time it runs.
 */
package xyz.be.delivery.ui.revampv2.home

private class ParallelSelectionReference(
    private val viewModel: PadHomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onParallelSelected()
    }
}
