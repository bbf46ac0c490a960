/*
 * Declares three chat calls: sending a message for an engagement, uploading an image from a local
 * path, and marking an engagement's chat as read.
 */
package xyz.be.repository

import xyz.be.utils.Result

open interface ChatRepository {
    fun postChat(engagementId: String, message: String, type: Int, messageType: String, imageUrl: String, imageSize: String): Result<Any?>
    fun postChatImage(path: String): Result<Any?>
    fun fetchChat(engagementId: String, page: Int): Result<Any?>
}
