/*
 * Turns order broadcasts into calls on the callbacks passed to the constructor, so the receiver
 * keeps no state of its own. onReceive switches on the intent action, and for in-trip results also
 * on a status-mode extra. It reads ids, flags or a JSON payload from the intent, then asks the
 * host to reload, start or repeat an order, return an order, show a cancel dialog, refresh the
 * delivery form or apply a promotion. What runs depends only on the one intent being handled.
 */
package xyz.be.delivery.ui.revampv2.home.newmanageorder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import org.json.JSONObject
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.type.EngagementStatus

class ManageOrderReceiver(
    private val activity: () -> Unit,
    private val reload: () -> Unit,
    private val createNewOrder: (Triple<Int, Boolean, Boolean>) -> Unit,
    private val showOrderCancelDialogByOrderStatus: (Int) -> Unit,
    private val reloadDeliForm: () -> Unit,
    private val returnOrder: (Int) -> Unit,
    private val onPromotion: (IPromotionAndCoupon) -> Unit,
    private val showOrderCancelDialog: (Int, String?, String?) -> Unit
) : BroadcastReceiver() {

    private fun reload() {
        reload.invoke()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, and any action not listed below falls through the when and
        // does nothing.
        if (intent == null) return

        when (intent.action) {
            "intent-pad-order-time-out",
            "intent-cancel-schedule",
            -> {
                reload()
            }

            "intent-schedule" -> {
                val data = intent.getStringExtra("data") ?: return
                val obj = JSONObject(data)
                // A schedule broadcast without a data extra stops here, and a payload whose flag
                // is 312 skips the reload.
                if (obj.getInt("flag") != 312) {
                    reload()
                }
            }

            "intent-in-trip-result" -> {
                // The -1 default is used only by the manual re-order branch, and an unknown or
                // missing status mode does nothing.
                val orderId = intent.getIntExtra("orderId", -1)
                val statusMode = intent.getStringExtra("key_status_mode")
                when (statusMode) {
                    "to_back_by_cancel_order" -> {
                        val dialog = intent.getIntExtra("error_dialog", -1)
                        val title = intent.getStringExtra("error_title_dialog")
                        val message = intent.getStringExtra("error_message_dialog")
                        // The dialog is requested before the reload, and its id is -1 when the
                        // error_dialog extra is missing.
                        showOrderCancelDialog.invoke(dialog, title, message)
                        reload()
                    }

                    "to_back_by_switch_manual_re_order" -> {
                        val hbl = intent.getBooleanExtra("force_manual_service", false)
                        createNewOrder.invoke(Triple(orderId, false, hbl))
                    }

                    "to_ma_na_refresh" -> {
                        reload()
                    }

                    "createNewOrder" -> {
                        createNewOrder.invoke(Triple(0, false, false))
                    }
                }
            }

            "intent-deli-form" -> {
                reloadDeliForm.invoke()
            }

            "intent-message" -> {
                val data = intent.getStringExtra("data") ?: return
                val jsonObject = JSONObject(data)
                val engagementStatus = jsonObject.optInt("engagement_status")
                val orderId = jsonObject.optInt("order_id")
                if (engagementStatus == EngagementStatus.REQUESTED.value) {
                    showOrderCancelDialogByOrderStatus.invoke(engagementStatus)
                    reload()
                } else {
                    showOrderCancelDialogByOrderStatus.invoke(engagementStatus)
                    reload()
                }
            }

            "intent-re-order" -> {
                val orderId = intent.getIntExtra("order_id", -1)
                // A missing extra gives -1, so only a positive id reaches createNewOrder.
                if (orderId > 0) {
                    createNewOrder.invoke(Triple(orderId, true, false))
                }
            }

            "select_promo_coupon_pad" -> {
                // A missing parcelable, or one that is not an IPromotionAndCoupon, becomes null
                // through the safe cast and is skipped.
                val promotionAndCoupon = intent.getParcelableExtra<Parcelable>("promo_coupon_new_promotion_pad") as? IPromotionAndCoupon
                promotionAndCoupon?.run { onPromotion.invoke(this) }
            }

            "intent-return-order" -> {
                val orderId = intent.getIntExtra("order_id", -1)
                // Ids of zero or below, including the -1 default, never reach returnOrder.
                if (orderId > 0) {
                    returnOrder.invoke(orderId)
                }
            }
        }
    }
}
