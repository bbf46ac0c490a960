/*
 * Shows a received gift card in a Compose screen built from intent extras, where the user can
 * close it, mark it as seen or open a thank-you note dialog, and each of the last two is logged
 * through the injected delivery tracking. The screen closes itself when a broadcast reports that
 * its own order reached one of several ended or reset statuses, or when the BookingSharing view
 * model emits Close. A screen view is tracked one second after each start, only when the thank-you
 * option is shown, and the pending callback is dropped on a restart and on destroy. createIntent
 * writes the extras that onCreate reads, so the keys in both places must match.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.core.util.parseColorOrDefault
import xyz.be.customer.R
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.PadReceiveGiftCardTrackingView
import xyz.be.model.remote.response.GiftAttributesV2
import xyz.be.model.type.EngagementStatus

class GiftCardActivity : AppCompatActivity() {
    /**
     * Set once in onCreate and compared against broadcast order ids; it is null only when the
     * intent has no extras, since Bundle.getLong returns 0 for a missing key.
     */
    var orderId: Long? = null
        private set
    var deliveryId: Long? = null
        private set
    /**
     * Handed to the tracking object through parametersOf, and its name is used again for the
     * delayed screen view event.
     */
    private val trackingView = PadReceiveGiftCardTrackingView()
    private val deliveryTracking by inject<IDeliveryTracking> { parametersOf(trackingView) }
    private val bookingSharingViewModel by viewModels<BookingSharing>()

    // Closes the screen once the matching order reaches a final or reset status
    private val orderStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // optInt returns 0 when a key is absent or not numeric, so a payload without these
            // fields never matches a real order.
            val bodyObject = JSONObject(intent.getStringExtra("data"))
            val status = bodyObject.optInt("engagement_status")
            val id = bodyObject.optInt("order_id")
            if (status == EngagementStatus.ENDED.value ||
                status == EngagementStatus.REQUESTED.value ||
                status == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value ||
                status == EngagementStatus.CANCELLED_BY_CUSTOMER.value ||
                status == EngagementStatus.ACCEPTED_THEN_REJECTED.value ||
                status == EngagementStatus.REJECTED_BY_SYSTEM.value ||
                status == EngagementStatus.TIMEOUT.value
            ) {
                // The broadcast id is an Int widened to Long for the comparison, and the screen
                // finishes only when orderId is set and equal to it.
                orderId?.takeIf { it == id.toLong() }?.run { finish() }
            }
        }
    }

    /**
     * Created on first use on the main looper; it only carries the delayed screen tracking
     * callback posted in onStart.
     */
    val trackingDelayHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces dark status bar icons over a white bar whenever the window attaches, separate
        // from the card color applied in onCreate.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.extras?.getString("senderName")
        val fone = intent.extras?.getString("fone")
        val note = intent.extras?.getString("note")
        val anonymous = intent.extras?.getBoolean("anonymous")
        val shouldShowSendThankYou = intent.extras?.getBoolean("shouldShowSendThankYou")
        val color = intent.extras?.getString("colorbg")
        val image = intent.extras?.getString("image")
        orderId = intent.extras?.getLong("order_id")
        deliveryId = intent.extras?.getLong("delivery_id")
        applyLightStatusBar(color.parseColorOrDefault())
        val view = ComposeView(this).apply {
            // Ties the composition's lifetime to the view tree lifecycle, so it is disposed when
            // the activity is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ViewGiftCarIntripdUI(
                    name = name ?: "",
                    phone = fone ?: "",
                    note = note ?: "",
                    isAnonymous = anonymous == true,
                    canSendTks = shouldShowSendThankYou == true,
                    colorCode = color ?: "",
                    headIcon = image ?: "",
                    onClosePreview = {
                        finish()
                    },
                    onConfirmPreview = {
                        deliveryTracking.trackEventWithParams(
                            IDeliveryTracking.EventName.SELECT,
                            hashMapOf(
                                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_seen_gift_card",
                                IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_gift_has_seen)
                            )
                        )
                        finish()
                    }, onOpenTksNote = {
                        // listOfNotNull drops missing ids, so the size check passes only when both
                        // are present, and data keeps the order orderId then deliveryId; otherwise
                        // the tap does nothing and nothing is tracked.
                        val data = listOfNotNull(
                            orderId, deliveryId
                        )
                        if (data.size == 2) {
                            EditTksNoteScreen.newInstance(
                                data[0], data[1]
                            ).show(supportFragmentManager, "send-tks-note")
                            deliveryTracking.trackEventWithParams(
                                IDeliveryTracking.EventName.SELECT,
                                hashMapOf(
                                    IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_send_thankyou_msg",
                                    IDeliveryTracking.EventParam.DISPLAY_NAME.value to context.getString(R.string.text_send_tks_gift)
                                )
                            )
                        }
                    }
                )
            }
        }
        setContentView(view)

        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED, so a Close state closes the
            // screen even when it is not visible.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    bookingSharingViewModel.sharedStates.collect { state ->
                        when (state) {
                            is BookingSharingState.Close -> finish()
                            else -> Unit
                        }
                    }
                }
            }
        }
        // Registered after the content is set, so a status broadcast for this order can close the
        // screen at any point afterwards.
        NotifyUtils.registerActionReceiver(this, orderStatusReceiver, "intent_push_noti_to_flutter")
    }

    override fun onDestroy() {
        // Drops a screen tracking callback that is still pending, so it cannot run after the
        // activity is gone.
        trackingDelayHandler.removeCallbacksAndMessages(null)
        NotifyUtils.unregisterActionReceiver(this, orderStatusReceiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Clearing before posting keeps repeated starts within one second from stacking up
        // duplicate screen view events.
        trackingDelayHandler.removeCallbacksAndMessages(null)
        trackingDelayHandler.postDelayed({
            trackScreenIfNeeded()
        }, 1000L)
    }

    private fun trackScreenIfNeeded() {
        // Defaults to false when extras are missing, and then no screen view is sent.
        val isGift = intent.extras?.getBoolean("shouldShowSendThankYou") ?: false
        if (isGift) {
            deliveryTracking.trackScreenViewByName(trackingView.name, GiftCardActivity::class.java)
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            info: GiftAttributesV2,
            name: String,
            phone: String,
            orderId: Long,
            deliveryId: Long,
            shouldShowSendThankYou: Boolean,
        ): Intent = Intent(context, GiftCardActivity::class.java).apply {
            // Anonymous is stored as a strict Boolean, and a null theme leaves color and image
            // null, which onCreate turns into empty strings.
            putExtras(
                bundleOf(
                    "senderName" to name,
                    "fone" to phone,
                    "note" to info.note,
                    "anonymous" to (info.isAnonymous == true),
                    "colorbg" to info.theme?.colorCode,
                    "image" to info.theme?.cardFullImage,
                    "shouldShowSendThankYou" to shouldShowSendThankYou,
                    "order_id" to orderId,
                    "delivery_id" to deliveryId
                )
            )
        }
    }
}
