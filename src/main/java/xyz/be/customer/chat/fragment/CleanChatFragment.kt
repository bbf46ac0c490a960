/*
 * Chat screen for a cleaning order, built on PADChatFragment but with its own data path. The first
 * load clears the unread mark for the order and requests the clean order history. handleData then
 * sets up the maid as the chat partner with free calls on, or else falls back to dispatchTag.
 * The unread mark is cleared again when the fragment is destroyed.
 */
package xyz.be.customer.chat.fragment

import androidx.fragment.app.FragmentActivity
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.customer.chat.models.CleanOrderHistory
import xyz.be.customer.chat.models.UserChat
import xyz.be.customer.chat.utils.CleanUnreadMessageHandler
import xyz.be.customer.v3.utils.ifAllNonNull4

class CleanChatFragment : PADChatFragment() {
    override val trackingName: String
        get() = "clean_in_order_message"
    
    override fun onFirstLoad() {
        context?.let { CleanUnreadMessageHandler.get(it).clearMark(orderId) }
        newChatViewModel.fetchCleanOrder(orderId)
    }
    
    override val serviceKey: Int
        get() = PresetMessageServiceType.clean.key
    
    override fun onTitleClicked(act: FragmentActivity) {
        // do nothing
    }
    
    /**
     * Only a CleanOrderHistory with maidInfo present and an order status other than 2 sets up the
     * chat.
     */
    override fun handleData(data: Any) {
        if (data is CleanOrderHistory) {
            // The run block returns Unit on both branches, so the elvis fallback is reached only
            // when maidInfo is null.
            data.maidInfo?.run {
                val order = data.order
                if (order != null && order.status == 2) {
                    dispatchTag(orderId)
                } else {
                    // The maid id is converted with toString to fill the user id field.
                    partnerChat = ifAllNonNull4(id.toString(), name, avatar, phoneNo) { id, userName, userImage, phoneNo ->
                            UserChat(userId = id, userName = userName, userImage = userImage, phoneNo = phoneNo, isSender = false)
                        }
                    // Free calls are always enabled here, unlike the food and delivery screens.
                    freeCallEnabled = true
                    refreshPartnerInfo()
                }
            } ?: dispatchTag(orderId)
        }
        else {
            dispatchTag(orderId)
        }
    }
    
    override fun onDestroy() {
        // itemId is orderId from the parent, so this clears the same mark as onFirstLoad.
        context?.let { ctx -> itemId?.let { id -> CleanUnreadMessageHandler.get(ctx).clearMark(id) } }
        super.onDestroy()
    }
}
