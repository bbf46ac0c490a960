/*
 * Chat screen for a food order. It loads the food order history and makes the driver the chat
 * partner only while the order is active and has a driver. Otherwise it hands off to
 * dispatchTag. Tapping the title opens the food detail route.
 */
package xyz.be.customer.chat.fragment

import androidx.fragment.app.FragmentActivity
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.customer.chat.models.FoodOrderHistory
import xyz.be.customer.chat.models.UserChat
import xyz.be.customer.v3.utils.ifAllNonNull4
import xyz.be.delivery.event

class FoodChatFragment : PADChatFragment() {
    override fun onFirstLoad() {
        newChatViewModel.fetchFoodOrder(orderId)
    }

    /**
     * If event is null, nothing opens.
     */
    override fun onTitleClicked(act: FragmentActivity) {
        val data = HashMap<String, String>().also {
            it["id"] = orderId
            it["from_screen"] = "Chat"
        }
        event?.openRoute(act, "be_food_detail", data)
    }

    override fun handleData(data: Any) {
        if (data is FoodOrderHistory) {
            val driver = data.driver
            // An active order without a driver, or a driver on an inactive order, both go to
            // dispatchTag.
            if (data.isActive && driver != null) {
                partnerChat = ifAllNonNull4(
                        driver.userId,
                        driver.userName,
                        driver.userImage,
                        driver.phoneNo
                    ) { userId, userName, userImage, phoneNo ->
                        UserChat(userId = userId, userName = userName, userImage = userImage, phoneNo = phoneNo, isSender = false)
                    }
                // Free call follows the order's own flag, not a fixed value.
                freeCallEnabled = data.isShowFreeCall
                refreshPartnerInfo()
            } else {
                dispatchTag(orderId)
            }
        } else {
            dispatchTag(orderId)
        }
    }

    override val serviceKey: Int
        get() = PresetMessageServiceType.food.key
}
