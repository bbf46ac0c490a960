/*
 * Handles a tapped notification by turning its intent into a navigation step, then usually
 * finishing. onCreate exits at once when event reports tracking enabled. When no current activity
 * is known, it packs the extras into the shared deepLinkUri and starts the splash screen.
 * Otherwise it registers the chat view model observers and branches on the data URI's "flag"
 * parameter: local broadcasts, a Flutter route, an app deep link, or an active-order fetch. That
 * fetch is answered through the observers, where onActiveOrder reads the stored flag to choose a
 * screen.
 */
package xyz.be.delivery.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.net.URLEncoder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.AppContextSupporter
import xyz.be.core.util.Event
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.SplashInitActivity
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.delivery.BaseActivity
import xyz.be.delivery.Constants
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.event
import xyz.be.delivery.ui.manage.OpenChatViewModel
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.widget.IDeliveryCallback

class HandleNotificationActivity : BaseActivity() {

    val openChatViewModel: OpenChatViewModel by viewModel()

    private val appContextSupporter: AppContextSupporter by inject()

    /**
     * Set from the data URI's "flag" parameter in handleDataFlag, becoming null when it is missing
     * or not numeric; onActiveOrder reads it, so its value only matters after that dispatch.
     */
    private var flag: Int? = -1

    companion object {
        private val deliveryAuthority = "delivery"
        val requireOpenChatKey = "bundle_require_open_chat"
        val orderIdKey = "bundle_order_id"
        val deliveryIdKey = "bundle_delivery_id"
        val orderMessageKey = "bundle_order_message"

        /**
         * Flag 53 opens the engagement, passing both ids as strings or null. Any other flag opens
         * PlaceOrderActivity when DeliveryActivity is current, with a null orderId becoming 0.
         * Otherwise it starts DeliveryActivity, passing true as the fourth argument for every
         * category except 1.
         */
        private fun onActiveOrder(activity: HandleNotificationActivity, dto: ActiveOrderDTO) {
            when (activity.flag) {
                53 -> {
                    event?.openEngagement(activity, dto.engagementId?.toString(), dto.orderId?.toString())
                    activity.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
                else -> if (activity.appContextSupporter.getCurrentActivity() is DeliveryActivity) {
                    activity.startActivity(PlaceOrderActivity.newIntent(activity, dto.orderId ?: 0).apply {
                        // Plain assignment, so any flags createIntent already set are replaced,
                        // not combined.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    })
                } else {
                    activity.startActivity(DeliveryActivity.createIntent(
                            activity,
                            event?.currentLocation,
                            false,
                            dto.category != 1,
                            -1,
                            dto.orderId,
                            null))
                }
            }
        }

        /**
         * The event's content is ignored: any emission of activeOrders closes this activity.
         */
        private fun onCloseEvent(activity: HandleNotificationActivity, event: Event<*>) {
            activity.finish()
        }
    }

    private fun buildDeepLink() {
        val builder = Uri.Builder().scheme("be").authority(deliveryAuthority).apply {
            appendQueryParameter("flag", intent.data?.getQueryParameter("flag").toString())
        }
        if (intent.hasExtra(orderIdKey)) {
            builder.appendQueryParameter(orderIdKey, intent.getIntExtra(orderIdKey, -1).toString())
        }
        if (intent.hasExtra(deliveryIdKey)) {
            builder.appendQueryParameter(deliveryIdKey, intent.getIntExtra(deliveryIdKey, -1).toString())
        }
        if (intent.hasExtra(orderMessageKey)) {
            builder.appendQueryParameter(orderMessageKey, intent.getStringExtra(orderMessageKey))
        }
        if (intent.hasExtra(requireOpenChatKey)) {
            builder.appendQueryParameter(requireOpenChatKey, intent.getBooleanExtra(requireOpenChatKey, false).toString())
        }
        if (intent.hasExtra("engagement_id")) {
            builder.appendQueryParameter("engagement_id", intent.getIntExtra("engagement_id", -1).toString())
        }
        if (intent.hasExtra("engagement_status")) {
            builder.appendQueryParameter("engagement_status", intent.getIntExtra("engagement_status", -1).toString())
        }
        if (intent.hasExtra(Constants.deliveryStatusKey)) {
            builder.appendQueryParameter(Constants.deliveryStatusKey, intent.getIntExtra(Constants.deliveryStatusKey, -1).toString())
        }
        if (intent.hasExtra(Constants.orderStatusKey)) {
            builder.appendQueryParameter(Constants.orderStatusKey, intent.getIntExtra(Constants.orderStatusKey, -1).toString())
        }
        if (intent.hasExtra("product_type")) {
            builder.appendQueryParameter("product_type", intent.getIntExtra("product_type", -1).toString())
        }
        builder.appendQueryParameter("data", intent.getStringExtra("data").toString())
        val deepLink = intent.getStringExtra("deep_link")
        if (!deepLink.isNullOrEmpty()) {
            // The value is percent-encoded here and appendQueryParameter encodes it again, so one
            // decode by the reader still leaves the UTF-8 percent-encoded link.
            builder.appendQueryParameter("deep_link", URLEncoder.encode(deepLink, "utf-8"))
        }
        // Overwrites any earlier value of the shared top-level URI.
        deepLinkUri = builder.build()
    }

    private fun routeFromExtras() {
        // Product type 5 is routed only when both status extras exist; all other intents fall
        // through to the deep-link and fetch paths below.
        if (intent.getIntExtra("product_type", -1) == 5
            && intent.hasExtra(Constants.deliveryStatusKey)
            && intent.hasExtra(Constants.orderStatusKey)) {
            val orderStatus = intent.getIntExtra(Constants.orderStatusKey, -1)
            // Delivered and failed codes skip the detail screen. For example, status 8 opens
            // be_food_detail with the order id (or "-1" if absent), while status 22 only finishes.
            if (orderStatus != FoodOrderStatus.DELIVERED.status
                && orderStatus != FoodOrderStatus.DELIVERED_BY_CRON.status
                && orderStatus != FoodOrderStatus.DELIVERED_BY_ADMIN.status
                && orderStatus != FoodOrderStatus.FAILED_DELIVERY.status
                && orderStatus != FoodOrderStatus.FAILED_DELIVERY_BY_ADMIN.status) {
                val orderId = intent.getIntExtra(orderIdKey, -1)
                FlutterContainerActivity.openRoute("be_food_detail",
                    this, hashMapOf("id" to "$orderId", "should_be_clear_top" to "1"))
            }
            finish()
            return
        }
        val deepLink = intent.getStringExtra("deep_link")
        // If the application does not implement IDeliveryCallback, nothing opens, but the activity
        // still finishes.
        if (!deepLink.isNullOrEmpty()) {
            (application as? IDeliveryCallback)?.openDeepLink(this, intent.getStringExtra("deep_link") ?: "")
            finish()
            return
        }
        // This activity stays open here; the openChatEvent or activeOrders observers decide what
        // follows. A missing order id is sent as -1.
        openChatViewModel.getOrderActive(intent.getIntExtra(orderIdKey, -1))
    }

    private fun handleDataFlag() {
        // With no data URI none of the branches run, not even routeFromExtras.
        intent.data?.apply {
            flag = getQueryParameter("flag")?.toIntOrNull()
            when (flag) {
                53 -> handleReadMessage(this)
                125 -> finish()
                369 -> {
                    // Relays the "data" extra through a local broadcast, sent as the text "null"
                    // when absent.
                    val giftIntent = Intent("intent-pad-tks-gift")
                    giftIntent.putExtra("data", intent.getStringExtra("data").toString())
                    LocalBroadcastManager.getInstance(this@HandleNotificationActivity).sendBroadcast(giftIntent)
                    finish()
                }
                else -> routeFromExtras()
            }
        }
    }

    private fun observeViewModel() {
        openChatViewModel.apply {
            // Both observers are tied to this activity's lifecycle.
            openChatEvent.observe(this@HandleNotificationActivity, Observer { onActiveOrder(this@HandleNotificationActivity, it) })
            activeOrders.observe(this@HandleNotificationActivity, Observer { onCloseEvent(this@HandleNotificationActivity, it) })
        }
    }

    private fun handleReadMessage(uri: Uri) {
        val strOrderId = uri.getQueryParameter("order_id")
        val intent = Intent("xyz.be.delivery.read_message")
        // A missing or non-numeric order_id is broadcast as 0, while the fetches below receive
        // null for the same input.
        intent.putExtra("order_id", strOrderId?.toIntOrNull() ?: 0)
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.sendBroadcast(intent)

        val iOrderActive = appContextSupporter.getCurrentActivity()
        // When PlaceOrderActivity is in front, its own view model fetches and this activity
        // finishes; otherwise this activity's observers handle the result.
        if (iOrderActive is PlaceOrderActivity) {
            iOrderActive.viewModelChat.getOrderActive(strOrderId?.toIntOrNull())
            finish()
        } else {
            openChatViewModel.getOrderActive(strOrderId?.toIntOrNull())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once into a local so the null check and the isTrackingEnabled read use the same
        // value.
        val accessControlEvent = event
        if (accessControlEvent != null && accessControlEvent.isTrackingEnabled) {
            finish()
            return
        }
        // A null current activity means no app screen is known. The extras are therefore saved
        // into deepLinkUri before the splash screen starts, so they are kept after this activity
        // finishes.
        if (appContextSupporter.getCurrentActivity() != null) {
            observeViewModel()
            handleDataFlag()
        } else {
            buildDeepLink()
            startActivity(Intent(this, SplashInitActivity::class.java))
            finish()
        }
    }
}
