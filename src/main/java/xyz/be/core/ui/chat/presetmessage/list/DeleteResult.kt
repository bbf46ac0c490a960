/*
 * States of a delete request: loading, success, or error with optional message.
 */
package xyz.be.core.ui.chat.presetmessage.list

sealed interface DeleteResult{
    object Loading : DeleteResult
    class Success() : DeleteResult
    data class Error(val message: String?) : DeleteResult
}
