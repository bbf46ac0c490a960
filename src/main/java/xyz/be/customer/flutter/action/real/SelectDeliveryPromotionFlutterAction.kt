/*
 * Handles the Flutter call that applies or clears a delivery promotion or coupon, reading only the
 * first map of the argument list. When a promoModel map is present, a rule on promotionType and
 * the current service state may block the choice with a toast. Otherwise the code derives a promo
 * id and a parsed promotion or coupon model and broadcasts them locally under
 * "select_promo_coupon_pad". It then calls handleUseVoucher so the hosting screen can reload its
 * promotion list or close. Without a promoModel map, a cleared selection is broadcast instead.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import unnamed.fromJsonString
import unnamed.fromJsonMap
import xyz.be.core.ui.widget.ToastView
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.utils.AppData
import xyz.be.delivery.Constants
import xyz.be.delivery.DeliveryActivity
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.remote.response.Coupon
import xyz.be.model.remote.response.IPromotionAndCoupon
import xyz.be.model.remote.response.Promotion

class SelectDeliveryPromotionFlutterAction : FlutterAction {
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // A context that is not an Activity ends the call here, so nothing is broadcast and no
        // screen is closed.
        val activity = container.hostContext as? Activity ?: return
        // A null or empty list skips the whole body, so there is no broadcast, no toast and no
        // finish.
        val arguments = methodCall.arguments as? ArrayList<Map<String, Any>>
        arguments?.takeIf { it.isNotEmpty() }?.run {
            // Any promoModel value that is not a map, including a missing one, takes the clearing
            // branch below.
            if (get(0)["promoModel"] is HashMap<*, *>) {
                // A missing or non-Int promotionType defaults to 2.
                val type = get(0)["promotionType"] as? Int ?: 2
                val promoModel = get(0)["promoModel"] as HashMap<String, Any?>
                //promotionType = 3, chỉ áp dụng promo khi đang ngoài trip
                val isInTransport = AppData.isServiceEnabled(ServiceEnum.SHOPPING)
                // Two cases are refused: the delivery flag is set with type 3, or SHOPPING is
                // enabled with type 2. Returning here means no broadcast is sent and the activity
                // stays open.
                if ((Constants.deliveryFlag && type == 3) ||
                    (isInTransport && type == 2)
                ) {
                    val message =
                        activity.getString(R.string.txt_pad_apply_promotion_when_in_trip)
                    handleShowToast(activity, message)
                    return
                }

                // Only a Boolean true counts as a coupon; any other value makes it a promotion.
                val isCoupon = promoModel?.get("is_coupon") == true
                // For coupons the id is the account_id inside the coupon_model JSON string. For
                // example, a JSON string whose account_id is 123 gives 123L, while an empty string
                // or a non-numeric value gives 0L.
                val promoId = if (isCoupon) {
                    promoModel?.get("coupon_model")?.let {
                        it as? String
                    }?.let {
                        if (it.isNotEmpty()) {
                            val coupon = JSONObject(it)
                            return@let coupon.opt("account_id")?.toString()?.toLongOrNull()
                        }
                        null
                    } ?: 0L
                } else {
                    // promo_id must arrive as an Int; any other type, or a missing key, gives 0L.
                    promoModel?.get("promo_id")?.run {
                        this as? Int
                    }?.toLong() ?: 0L
                }
                // The model is parsed on its own path. A coupon comes from the JSON string, and a
                // missing or empty string gives null. A promotion comes straight from the map.
                val promoModelNew: IPromotionAndCoupon? = if (isCoupon) {
                    promoModel.get("coupon_model")?.let {
                        it as? String
                    }?.let {
                        if (it.isNotEmpty()){
                            fromJsonString(it, Coupon::class.java) as? Coupon
                        }else{
                            null
                        }
                    }
                } else {
                    fromJsonMap(promoModel, Promotion::class.java) as? Promotion
                }

                // SavePromotion gets !isCoupon, so its flag is true for promotions and false for
                // coupons. Receivers must be registered with LocalBroadcastManager in this
                // process.
                Intent("select_promo_coupon_pad")
                    .apply {
                        putExtra("promo_coupon_new_promotion_pad", promoModelNew)
                        putExtra("promo_coupon_pad", SavePromotion(promoId, !isCoupon))
                        putExtra("promotionType", type)
                    }.also {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                    }

                // This runs after the broadcast, so receivers already have the selection before
                // the host screen reloads or finishes.
                handleUseVoucher(activity, promoId, isCoupon)
            } else {
                // The clearing broadcast carries only SavePromotion(0L, false), with no model or
                // promotionType extras.
                Intent("select_promo_coupon_pad").apply {
                    putExtra("promo_coupon_pad", SavePromotion(0L, false))
                }.also {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                }
                handleUseVoucher(activity, 0L, true)
            }
        }
    }

    /**
     * Only a ComponentActivity has the lifecycle ToastView needs, so other activities show no
     * toast. The toast attaches to the window's root view and is lifted by the dp_64 dimension
     * converted to whole pixels.
     */
    private fun handleShowToast(activity: Activity, msg: String) {
        if (activity !is ComponentActivity) return
        val cardMargin = activity.resources.getDimension(R.dimen.dp_64).toInt()
        val view: View = activity.window.decorView.rootView
        ToastView.create(view, activity.lifecycle)
            .setDuration(3000L)
            .setMessage(null, msg)
            .setCardColor(R.color.pad_alert_dark)
            .setTextColor(android.R.color.white)
            .setActionIcon(R.drawable.ic_white_close_core)
            .setBottomPadding(cardMargin)
            .attach()
            .show()
    }

    /**
     * The result depends on the activity type. A DeliveryActivity reloads the list in its Flutter
     * tab, MainActivity stays as it is, and every other activity is finished.
     */
    private fun handleUseVoucher(ctx: Activity, promoId: Long, isCoupon: Boolean) {
        when (ctx) {
            is DeliveryActivity -> {
                // The reload happens only when the tab is a BeFlutterFragment whose engine is not
                // null; otherwise nothing happens.
                ctx.getFlutterTabContent()?.let {
                    if (it is BeFlutterFragment) {
                        val params: MutableMap<String, Any> = HashMap()
                        // The map from buildUserStatus gets selectedPromoId added and is sent
                        // nested under promotionConfig next to isCoupon.
                        HomeUtil.buildUserStatus().also { userStatus ->
                            userStatus["selectedPromoId"] = promoId
                            params["promotionConfig"] = userStatus
                            params["isCoupon"] = isCoupon
                        }
                        val flutterEngine = it.flutterEngine
                        if (flutterEngine != null) {
                            // A new channel is created on each call over the fragment engine's
                            // messenger, and the Dart side must listen on this exact name.
                            val channel =
                                MethodChannel(
                                    flutterEngine.dartExecutor.binaryMessenger,
                                    "xyz.be.flutter.io/channel/promotion"
                                )
                            channel.invokeMethod(
                                "actionReloadTransPromotionListFromHomeBottomBar",
                                params
                            )
                        }
                    }
                }
            }
            !is MainActivity -> {
                ctx.finish()
            }
            else -> {
                // do nothing
            }
        }
    }
}
