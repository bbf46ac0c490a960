/*
 * Holds one chat message as an immutable value.
 */
package xyz.be.domain.entity

/**
 * Text, image URL and size, timestamps and ids may all be null, but isSender, isSuggestion and
 * isSystem are always present.
 */
data class ChatHistoryEntity(
    val chatHistoryId: Long?,
    val message: String?,
    val imageUrl: String?,
    val messageEng: String?,
    val createdAt: String?,
    val isSender: Boolean,
    val isSuggestion: Boolean,
    val engagementId: String?,
    val orderId: String?,
    val messageType: String?,
    val referralText: String?,
    val referralLink: String?,
    val imageSize: ImageSizeEntity?,
    val isSystem: Boolean,
    val avatarUrl: String?,
    val displayAs: String?,
)
