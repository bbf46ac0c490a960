/*
 * Maps chat-history and banner domain entities to the UI models the chat screen uses. Public
 * wrappers expose each private mapping as an extension function.
 */
package xyz.be.customer.chat.fragment

import xyz.be.customer.chat.models.ChatMessage
import xyz.be.model.presetmessage.ImageSize
import xyz.be.customer.chat.models.MessageType
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.ChatHistoryEntity
import xyz.be.model.banner.BannerData

/**
 * messageType "photo" becomes PHOTO; any other value, including null, becomes REFERRAL. A null
 * engagementId becomes an empty string, and a missing image size becomes 0 by 0.
 */
private fun ChatHistoryEntity.toChatMessage(): ChatMessage =
    ChatMessage(
        chatHistoryId = chatHistoryId,
        message = message,
        messageEng = messageEng,
        imageUrl = imageUrl,
        createdAt = createdAt,
        isSender = isSender,
        isSuggestion = isSuggestion,
        engagementId = engagementId ?: "",
        messageType = if (messageType == "photo") MessageType.PHOTO else MessageType.REFERRAL,
        referralText = referralText,
        referralLink = referralLink,
        orderId = orderId,
        imageSize = ImageSize(imageSize?.width ?: 0, imageSize?.height ?: 0),
        isSystem = isSystem,
        avatarUrl = avatarUrl,
        displayAs = displayAs
    )

/**
 * Order is kept; the output list has the same length and order as the input.
 */
private fun mapHistoryEntities(entities: List<ChatHistoryEntity>) = entities.map { it.toChatMessage() }

fun List<ChatHistoryEntity>.toChatMessages() = mapHistoryEntities(this)

private fun BannerInfoEntity.mapBannerInfo() = BannerData(
    deepLink = deepLink,
    imageLink = imageLink?.let { link -> HashMap(link.entries.associate { (key, value) -> key.toString() to value.toString() }) },
    adId = adId
)

fun BannerInfoEntity.toBannerData() = mapBannerInfo()
