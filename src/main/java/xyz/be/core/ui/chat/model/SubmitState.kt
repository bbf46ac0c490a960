/*
 * Submit states: Loading, Success with an EditPresetType, or Error with a message.
 */
package xyz.be.core.ui.chat.model

sealed interface SubmitState {
    data class Success(val presetType: EditPresetType) : SubmitState
    object Loading : SubmitState
    data class Error(val message: String) : SubmitState
}
