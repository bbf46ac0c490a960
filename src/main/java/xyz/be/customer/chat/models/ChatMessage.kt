/*
 * Holds one chat entry, text or image, with its delivery status, translation fields and display
 * settings such as background and top spacing; most fields are var so a shown message can be
 * updated in place.
 */
package xyz.be.customer.chat.models

import xyz.be.customer.R
import xyz.be.model.presetmessage.ImageSize

data class ChatMessage(
    var chatHistoryId: Long? = null,
    var message : String? = null,
    var imageUrl : String? = null,
    val messageEng: String? = null,
    var createdAt : String? = null,
    var isSender  : Boolean = false,
    var isSuggestion: Boolean = false,
    var status : ChatStatus? = null,
    var engagementId: String,
    var orderId: String? = null,
    var messageType: MessageType?= null,
    var referralText : String? = null,
    var referralLink: String? = null,
    var imageSize  : ImageSize? = null,
    var isSystem: Boolean = false,
    var avatarUrl: String? = null,
    val displayAs: String? = null,
    var backgroundRes: Int = R.drawable.bg_msg_receive,
    var spaceTop: Boolean = false,
    var isTurnOnTranslate: Boolean = false,
    var engStatus: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        // Identity rests on chatHistoryId alone, so a copy with changed text or status still
        // counts as the same message.
        return (other as? ChatMessage)?.chatHistoryId == this.chatHistoryId
    }

    override fun hashCode(): Int {
        return chatHistoryId?.hashCode() ?: 0
    }

}
