/*
 * Shows one chat screen for a service order and swaps in the chat fragment that matches the
 * service type in the launch intent. start packs the ids and extras into an intent, and onCreate
 * and onNewIntent check them with hasRequiredExtras before showChatFragment replaces the content
 * under a tag taken from the order id. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, closes the screen through finishIfTagShown. The stopped flag follows
 * onResume and onStop so that canShowFragment can answer callers outside the class.
 */
package xyz.be.customer.chat.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.koin.android.ext.android.inject

import xyz.be.core.AppNavigator
import xyz.be.customer.GCMIntentService
import xyz.be.customer.R
import xyz.be.customer.chat.fragment.CleanChatFragment
import xyz.be.customer.chat.fragment.FoodChatFragment
import xyz.be.customer.chat.fragment.PADChatFragment
import xyz.be.customer.chat.fragment.TransChatFragment
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.utils.createTripReceiver

class ChatActivity : AppCompatActivity() {
    /**
     * Set true in onStop and false in onResume, so while it is true canShowFragment returns true
     * whatever fragments exist.
     */
    private var stopped = false
    private val navigator: AppNavigator by inject()
    // Closes the chat when the broadcast names a fragment tag that is currently shown
    private val closeChatReceiver =
        createTripReceiver { tag -> finishIfTagShown(this@ChatActivity.tagOrDefault(tag)) }


    companion object {
        /**
         * For SCHEDULE the order id is also stored as booking_id. The slide transition runs only
         * when the context is an Activity.
         */
        fun start(
            context: Context,
            engagementId: String?,
            orderId: String?,
            extraArgs: Map<*, *>?,
            serviceEnum: ServiceEnum
        ) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("engagement_id", engagementId)
            intent.putExtra("order_id", orderId)
            intent.putExtra("extra_args", extraArgs?.let { toBundle(it) })
            intent.putExtra("service", serviceEnum)
            if (serviceEnum == ServiceEnum.SCHEDULE) intent.putExtra("booking_id", orderId)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(
                xyz.be.customer.R.anim.slide_in_right,
                xyz.be.customer.R.anim.slide_out_left
            )
        }

        /**
         * Keys are turned into strings, so mapOf(1 to true) becomes putBoolean("1", true). Any
         * other value type, null included, throws IllegalArgumentException, and that aborts start
         * before the activity launches.
         */
        private fun toBundle(map: Map<*, *>): Bundle {
            val bundle = Bundle()
            for ((key, value) in map) {
                val k = key.toString()
                when (value) {
                    is String -> bundle.putString(k, value)
                    is Int -> bundle.putInt(k, value)
                    is Boolean -> bundle.putBoolean(k, value)
                    else -> throw IllegalArgumentException("Unsupported type for Bundle: ${value?.javaClass}")
                }
            }
            return bundle
        }


    }

    /**
     * Gives null when the bundle is null, the key is missing or the value is not a ServiceEnum.
     */
    private val Bundle?.serviceType: ServiceEnum? get() = this?.getSerializable("service") as? ServiceEnum

    private val Bundle?.engagementId: String? get() = this?.getString("engagement_id")
    private val Bundle?.orderId: String? get() = this?.getString("order_id")

    /**
     * DELIVERY, SHOPPING, FOOD and CLEAN need both ids, while TRANS and SCHEDULE need only the
     * engagement id. A missing or unknown service always fails.
     */
    private fun hasRequiredExtras(extras: Bundle?): Boolean {
        return when (extras.serviceType) {
            ServiceEnum.DELIVERY,
            ServiceEnum.SHOPPING,
            ServiceEnum.FOOD,
            ServiceEnum.CLEAN -> extras.engagementId != null && extras.orderId != null

            ServiceEnum.TRANS,
            ServiceEnum.SCHEDULE -> extras.engagementId != null

            else -> false
        }
    }
    /**
     * Blank or null tags fall back to "transport", so "  " gives "transport" and "A1" stays "A1".
     */
    private fun tagOrDefault(tag: String?): String = tag?.takeIf { it.trim().isNotEmpty() } ?: "transport"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_v2)
        setLightStatusBar()
        if (hasRequiredExtras(intent.extras)) {
            showChatFragment(intent.extras)
        } else finish()
        // Registration runs even on the finish path, so the unregister in onDestroy always has a
        // matching registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeChatReceiver, IntentFilter().apply{
            addAction("close_chat_or_other_screen_in_trip")
            addAction("intent-message")
        }
        )
        // Id 1 is the notification id the push service posts simple and OTP notifications under.
        GCMIntentService.cancelDefaultNotification(this)
    }

    override fun onDestroy() {
        // Unregistered before super so no broadcast reaches an activity that is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeChatReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the required extras leaves the current chat as it is. The activity's
        // stored intent is not replaced here, so openServiceScreen still reads the extras it was
        // first launched with.
        if (hasRequiredExtras(intent.extras)) showChatFragment(intent.extras)
    }

    private fun showChatFragment(extras: Bundle?) {
        val service = extras.serviceType
        // TRANS and SCHEDULE chats may carry no order id, and then they share the "transport" tag.
        val fragmentTag = tagOrDefault(extras.orderId)
        // A fragment already held under this tag is reused with the new arguments and placed again
        // instead of a new one being created.
        supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
            supportFragmentManager.beginTransaction().apply {
                it.arguments = extras
                replace(R.id.fltContent, it, fragmentTag)
                commit()
            }
        } ?: when (service) {
            ServiceEnum.TRANS, ServiceEnum.SCHEDULE -> supportFragmentManager.beginTransaction().apply {
                replace(R.id.fltContent, TransChatFragment().apply { arguments = extras }, fragmentTag)
                commit()
            }

            ServiceEnum.DELIVERY, ServiceEnum.SHOPPING -> supportFragmentManager.beginTransaction().apply {
                replace(R.id.fltContent, PADChatFragment().apply { arguments = extras }, fragmentTag)
                commit()
            }

            ServiceEnum.FOOD -> supportFragmentManager.beginTransaction().apply {
                replace(R.id.fltContent, FoodChatFragment().apply { arguments = extras }, fragmentTag)
                commit()
            }

            ServiceEnum.CLEAN -> supportFragmentManager.beginTransaction().apply {
                replace(R.id.fltContent, CleanChatFragment().apply { arguments = extras }, fragmentTag)
                commit()
            }

            else -> {}
        }
    }

    private fun setLightStatusBar() {
        // A transparent status bar with dark icons, for the light layout behind it.
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Example: a tag of null looks up "transport". The result is true if no such fragment exists,
     * if it is not added, or if the activity is stopped.
     */
    fun canShowFragment(tag: String?): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(tagOrDefault(tag))
        return fragment == null || !fragment.isAdded || stopped
    }

    /**
     * Any exception from the lookup or from finish is swallowed, so a broadcast can never crash
     * the screen.
     */
    fun finishIfTagShown(tag: String) {
        try {
            if (supportFragmentManager.findFragmentByTag(tag) != null) finish()
        } catch (_: Exception) {
        }
    }

    fun openServiceScreen() {
        // When the intent has no service, 1 is passed in its place.
        navigator.toPresetMessageScreen(this, intent.extras.serviceType?.flag ?: 1)
    }
    override fun finish() {
        // The reverse of the slide used in start, so the chat leaves the way it came in.
        super.finish()
        this.overridePendingTransition(
            xyz.be.customer.R.anim.slide_in_left,
            xyz.be.customer.R.anim.slide_out_right
        )
    }

    override fun onResume() {
        super.onResume()
        stopped = false
    }

    override fun onStop() {
        // Set before super so the flag is already true while the rest of the stop runs.
        stopped = true
        super.onStop()
    }
}
