/*
 * Chat screen for a delivery order and base class for the clean and food chat screens. It reads
 * order_id from its arguments, loads the order history, and in handleData makes the driver the
 * chat partner while the order is ongoing or the collected criteria pass. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, reloads the history when a notification names
 * the same order. Subclasses override onFirstLoad, handleData, serviceKey and trackingName.
 */
package xyz.be.customer.chat.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.customer.FlutterContainerActivity
import xyz.be.delivery.NotifyUtils
import xyz.be.customer.R
import xyz.be.customer.chat.models.OrderHistory
import xyz.be.customer.chat.models.UserChat
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.ifAllNonNull4
import xyz.be.model.type.EngagementStatus
import xyz.be.utils.CriteriaCollector

open class PADChatFragment : ChatFragment() {
    
    /**
     * Parses the intent's "data" extra as JSON and reloads only when its order_id matches this
     * fragment's order. For example, {"order_id":123} with orderId "123" triggers onFirstLoad,
     * while a non-numeric orderId gives null from toIntOrNull and never matches. The isInitialized
     * check keeps an early broadcast from reading an unset orderId, and parse failures are
     * swallowed.
     */
    private val mScheduleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (intent != null) {
                    val data = intent.getStringExtra("data")?.let { JSONObject(it) }
                    val orderId = data?.optInt("order_id")
                    
                    if (this@PADChatFragment::orderId.isInitialized && orderId != null && this@PADChatFragment.orderId.toIntOrNull() == orderId) {
                        this@PADChatFragment.onFirstLoad()
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }
    
    /**
     * Set in onCreate from the "order_id" argument; it stays uninitialized if that argument is
     * absent.
     */
    lateinit var orderId: String
    override val itemId: String?
        get() = orderId
    override val serviceKey: Int
        get() = PresetMessageServiceType.pad.key
    override val trackingName: String
        get() = "pad_in_delivery_message"
    
    /**
     * A new builder is made on each read: the order-detail text gets the pad_tv_reg_10_col color
     * and is scaled to 80 percent of normal size.
     */
    override val subtitle: SpannableStringBuilder
        get() = SpannableStringBuilder(
        ).also {
            val text = Utils.getString(R.string.txt_pad_view_order_detail)
            val spannable = SpannableString(text)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pad_tv_reg_10_col
                    )
                ), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(RelativeSizeSpan(0.8f), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            it.append(spannable)
        }
    
    override fun onFirstLoad() {
        newChatViewModel.fetchPadOrder(orderId)
    }
    
    override fun onTitleClicked(act: FragmentActivity) {
        val data = HashMap<String, String>().also {
            it["id"] = orderId
            it["service_type"] = "pad"
            it["from_screen"] = "chat"
        }
        FlutterContainerActivity.openPage("history_details", act, data)
    }
    
    override fun handleData(data: Any) {
        if (data is OrderHistory) {
            // Only ACCEPTED, ARRIVED and STARTED count as ongoing; any other status depends on the
            // criteria result.
            val isOnGoing = when (data.status) {
                EngagementStatus.ACCEPTED, EngagementStatus.ARRIVED, EngagementStatus.STARTED -> true
                else -> false
            }
            val driver = data.driver
            // The criteria combine the schedule flag with whether a driver is present, so a
            // scheduled order can open chat even when it is not ongoing.
            val condition = CriteriaCollector.create().add(data.isSchedule()).add(data.driver != null).result
            // A driver is always required; without one, or when neither test passes, the screen
            // goes to dispatchTag.
            if (driver != null && (isOnGoing || condition)) {
                partnerChat = ifAllNonNull4(driver.userId, driver.userName, driver.userImage, driver.phoneNo) { userId, userName, userImage, phoneNo ->
                    UserChat(userId = userId, userName = userName, userImage = userImage, phoneNo = phoneNo, isSender = false)
                }
                // The free-call switch follows the order's isShowFreeCall flag.
                freeCallEnabled = data.isShowFreeCall
                refreshPartnerInfo()
            } else {
                dispatchTag(orderId)
            }
        } else {
            dispatchTag(orderId)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the receiver is registered, so a broadcast arriving after
        // registration can compare against orderId.
        arguments?.getString("order_id", null)?.let { orderId = it }
        context?.let {
            NotifyUtils.registerScheduleReceiver(it, mScheduleReceiver)
        }
        
    }
    
    /**
     * Unregisters the receiver registered in onCreate so it cannot reload a destroyed fragment.
     */
    override fun onDestroy() {
        context?.let {
            NotifyUtils.unregisterActionReceiver(it, mScheduleReceiver)
        }
        super.onDestroy()
    }
    
    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, so returning to the screen reports again.
        newChatViewModel.trackingScreenView(trackingName)
    }
}
