/*
 * Declares three chat calls: sending a message for an engagement, uploading an image from a local
 * path, and marking an engagement's chat as read.
 */
package xyz.be.repository

import xyz.be.utils.Result

open interface ChatRepository {
    open fun sendChatMessage(engagementId: String, message: String, service: Int, messageType: String, imageUrl: String, imageSize: String): Result<Any?>

    open fun uploadChatImage(path: String): Result<Any?>

    open fun markChatRead(engagementId: String, service: Int): Result<Any?>

}
