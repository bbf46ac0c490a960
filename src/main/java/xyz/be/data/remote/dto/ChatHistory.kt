/*
 * Models one chat entry whose fields default to null or false, so an empty instance can be built
 * and filled in later.
 */
package xyz.be.data.remote.dto

/**
 * Every property is mutable except messageEng and displayAs, which are read-only once constructed.
 */
class ChatHistory(
    var chatHistoryId: Long? = null,
    var message: String? = null,
    var imageUrl: String? = null,
    val messageEng: String? = null,
    var createdAt: String? = null,
    var isSender: Boolean = false,
    var isSuggestion: Boolean = false,
    var engagementId: String? = null,
    var orderId: String? = null,
    var messageType: String? = null,
    var referralText: String? = null,
    var referralLink: String? = null,
    var imageSize: ImageSize? = null,
    var isSystem: Boolean = false,
    var avatarUrl: String? = null,
    val displayAs: String? = null
)
