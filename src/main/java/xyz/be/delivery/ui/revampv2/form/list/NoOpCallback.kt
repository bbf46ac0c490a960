/*
 * Provides one shared instance of a zero-argument function that has no effect when invoked.
 */
package xyz.be.delivery.ui.revampv2.form.list

class NoOpCallback : () -> Unit {
    companion object {
        val instance = NoOpCallback()
    }

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        // No operation
    }
}
