/*
 * Callback that passes a selected service-type index straight to the model's selectServiceType.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenSelectServiceType(
    private val model: PresetMessageModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        model.selectServiceType(index)
    }
}
