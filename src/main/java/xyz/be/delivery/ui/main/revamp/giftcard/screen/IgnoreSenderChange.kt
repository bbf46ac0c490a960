/*
 * A `(String) -> Unit` that discards its argument, shared through one companion instance.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

internal class IgnoreSenderChange : (String) -> Unit {
    // Ignores the input on purpose.
    override operator fun invoke(value: String) {
    }

    companion object {
        val instance = IgnoreSenderChange()
    }
}
