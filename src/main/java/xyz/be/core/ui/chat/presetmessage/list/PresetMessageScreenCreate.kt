/*
 * No-argument callback that calls startCreate on the wrapped model.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenCreate(
    private val model: PresetMessageModel
) : () -> Unit {
    override fun invoke() {
        model.startCreate()
    }
}
