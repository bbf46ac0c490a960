/*
 * Adapts PadHomeViewModel.onActivity into a no-argument callback. Each invoke makes exactly one
 * call.
 */
package xyz.be.delivery.ui.revampv2.home

private class MainViewOnActivity(private val receiver: PadHomeViewModel) : () -> Unit {

    fun onActivity() {
        receiver.onActivity()
    }

    override fun invoke() {
        onActivity()

    }
}
