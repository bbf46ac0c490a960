/*
 * Error payload with title, message and flag; getMessageText returns only message.
 */
package xyz.be.delivery.ui.main.model

data class ErrorResponse(
    val title: String,
    val message: String,
    val flag: Int
) {
    fun getMessageText(): String {
        return message
    }
}
