/*
 * Result of loading preset messages: loading, an error text, or a mutable item list with a limit.
 */
package xyz.be.core.ui.chat.model

sealed interface PresetMessageState {

    object Loading: PresetMessageState

    data class Success(
        val data: List<PresetMessageItem>,
        val limit: Int
    ) : PresetMessageState

    data class Error(val data: String) : PresetMessageState

}
