/*
 * Callback taking a string that calls startCreate on the wrapped PresetMessageModel.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenCreateFromText(
    private val model: PresetMessageModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        model.startCreate()
    }
}
