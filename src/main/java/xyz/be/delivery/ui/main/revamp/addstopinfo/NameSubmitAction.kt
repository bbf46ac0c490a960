/*
 * Zero-argument action that submits its stored value as a NAME input, with the first and last
 * parts passed as a pair.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

private class NameSubmitAction(
    private val onSubmit: (value: String, inputType: InputType, optional: Pair<String, String>) -> Unit,
    private val value: String,
    private val first: String,
    private val last: String,
) : () -> Unit {
    override fun invoke() {
        onSubmit(value, InputType.NAME, first to last)
    }
}
