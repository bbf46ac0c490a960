/*
 * Handles a Flutter method-channel request to open an e-wallet or banking app for a payment,
 * answering Dart with a map that holds isSuccess plus either paymentMethod or error. doAction
 * unpacks the first argument map and, after registering the host Activity on MyApplication, sends
 * a payment method containing "40" to handleVNPayQR with top-level fields, and every other method
 * to handleCheckPackageId with a SmartPayLinkResponse decoded from the nested data.
 * handleCheckPackageId confirms ZALO_PAY through the ZaloPay SDK's auto-debit flow, and for other
 * options checks installation through PackageManager, either showing an install dialog or opening
 * the linkage URL. The companion's store URLs and dynamic-link prefix feed getGooglePlayUri and
 * getApplicationUri, which build the Uris the dialog and launch intents use.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.ArrayList
import java.util.HashMap
import vn.weldalia.sdk.Environment
import vn.weldalia.sdk.ZaloPayError
import vn.weldalia.sdk.ZaloPaySDK
import vn.weldalia.sdk.listeners.ConfirmAutoDebitListener
import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.ui.payment.isPaymentMethodEligible
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.retrofit.model.SmartPayLinkResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.utils.isNotBlank
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.TextConfig

class CheckPackageIdentityFlutterAction : FlutterAction {

    /**
     * Store-listing URLs for the options in paymentDict, plus TRUE_MONEY_URL, which is used only
     * as the Firebase dynamic-link domain prefix and never as a store page.
     */
    companion object {
        private const val SMART_PAY_STORE_URL = "https://play.google.com/store/apps/details?id=vn.com.paysmart"
        private const val MOMO_STORE_URL = "https://play.google.com/store/apps/details?id=com.mservice.momotransfer"
        private const val VCB_STORE_URL = "https://play.google.com/store/apps/details?id=com.VCB&hl=vi"
        private const val ZALO_PAY_STORE_URL = "https://play.google.com/store/apps/details?id=vn.com.vng.zalopay"
        private const val TRUE_MONEY_URL = "https://ux2dq.app.goo.gl/"

        /**
         * Options absent from this map, other than PAY_BY_TRUE_MONEY, get a null store Uri from
         * getGooglePlayUri, so their install-dialog button opens nothing.
         */
        private val paymentDict = mutableMapOf<PaymentOption, String>().apply {
            this[PaymentOption.PAY_BY_SMART_PAY] = SMART_PAY_STORE_URL
            this[PaymentOption.PAY_BY_MOMO] = MOMO_STORE_URL
            this[PaymentOption.VCB] = VCB_STORE_URL
            this[PaymentOption.ZALO_PAY] = ZALO_PAY_STORE_URL
        }
    }

    /**
     * Gives the Uri to launch for a linkage URL: PAY_BY_TRUE_MONEY wraps it in a dynamic link
     * bound to packageId, and every other option parses it as is; any exception is logged and
     * yields null, and then the caller launches nothing.
     */
    private fun getApplicationUri(url: String, packageId: String, paymentOption: PaymentOption): Uri? {
        return try {
            when (paymentOption) {
                PaymentOption.PAY_BY_TRUE_MONEY -> {
                    getDynamicUri(url, packageId, TRUE_MONEY_URL)
                }
                else -> Uri.parse(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * buildDynamicLink assembles a long link locally without a network call; the Android
     * parameters name packageId as the app that should open the link.
     */
    private fun getDynamicUri(url: String, packageId: String, prefix: String): Uri {
        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(url))
            .setDomainUriPrefix(prefix)
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder(packageId).build())
            .buildDynamicLink()
        return dynamicLink.uri
    }

    /**
     * For PAY_BY_TRUE_MONEY this returns the same dynamic link as getApplicationUri, while other
     * options look up their store page in paymentDict; the result is null for unmapped options or
     * on any exception.
     */
    private fun getGooglePlayUri(url: String, packageId: String, paymentOption: PaymentOption): Uri? {
        var uri: Uri? = null
        try {
            when (paymentOption) {
                PaymentOption.PAY_BY_TRUE_MONEY -> {
                    uri = getDynamicUri(url, packageId, TRUE_MONEY_URL)
                }
                else -> {
                    val googlePlayUrl = paymentDict[paymentOption]
                    // TextUtils.isEmpty also covers the null returned for an option missing from
                    // paymentDict.
                    if (!TextUtils.isEmpty(googlePlayUrl)) {
                        uri = Uri.parse(googlePlayUrl)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return uri
    }

    /**
     * Every path of the ZALO_PAY branch answers methodResult through answer(); the other branch
     * answers when the app is missing or there is no linkage URL.
     */
    private fun handleCheckPackageId(
        context: Context,
        paymentOption: PaymentOption,
        response: SmartPayLinkResponse,
        methodResult: MethodChannel.Result
    ) {
        when (paymentOption) {
            PaymentOption.ZALO_PAY -> {
                // The ZaloPay flow runs only with a non-blank packageId and an Activity context;
                // otherwise Dart gets failure with "Missing packageId".
                if (response.packageId.isNotBlank && context is Activity) {
                    // The environment depends on packageId: only the exact production package name
                    // selects PRODUCTION, and any other value runs against SANDBOX.
                    ZaloPaySDK.initialize(response.apiId, if (response.packageId == "vn.com.vng.zalopay") Environment.PRODUCTION else Environment.SANDBOX)
                    // A null bindingToken is passed as an empty string, and the custom-scheme URI
                    // is where the wallet app returns to this app.
                    ZaloPaySDK.getMerchantService().confirmAutoDebit(
                        context,
                        response.bindingToken ?: "",
                        "xyz.be.customer://zalopay",
                        object : ConfirmAutoDebitListener {
                            override fun onConfirmError(error: ZaloPayError, message: String?) {
                                // Only PAYMENT_APP_NOT_FOUND re-initialises the merchant service
                                // and offers the install dialog, but every error still answers
                                // failure below.
                                if (error == ZaloPayError.PAYMENT_APP_NOT_FOUND) {
                                    ZaloPaySDK.getMerchantService().init(context)
                                    showNotInstallEWallet(
                                        paymentOption,
                                        getGooglePlayUri(
                                            response.linkageUrl ?: "",
                                            response.packageId ?: "",
                                            paymentOption
                                        ),
                                        context
                                    )
                                }
                                // The error text falls back to the enum name, so a null message
                                // with PAYMENT_APP_NOT_FOUND answers error
                                // "PAYMENT_APP_NOT_FOUND".
                                val reason = if (message.isNullOrEmpty()) error.name else message
                                answer(methodResult, paymentOption, false, reason)
                            }

                            override fun onConfirmSucceeded(result: String?) {
                                answer(methodResult, paymentOption, true, null)
                            }
                        }
                    )
                } else {
                    answer(methodResult, paymentOption, false, "Missing packageId")
                }
            }
            else -> {
                val packageManager = context.packageManager
                // The launch-intent lookup returns null when no launchable app has that package.
                val intentLaunch = packageManager.getLaunchIntentForPackage(response.packageId ?: "")

                // Installation is only judged when packageId is non-empty; an empty or null
                // packageId falls through to the linkage-URL handling.
                if (!TextUtils.isEmpty(response.packageId) && intentLaunch == null) {
                    showNotInstallEWallet(
                        paymentOption,
                        getGooglePlayUri(
                            response.linkageUrl ?: "",
                            response.packageId ?: "",
                            paymentOption
                        ),
                        context
                    )
                    // The dialog does not block, so Dart gets the failure answer while the dialog
                    // is still on screen.
                    answer(methodResult, paymentOption, false, "App not installed")
                } else {
                    if (!response.linkageUrl.isNullOrEmpty()) {
                        val uri = getApplicationUri(
                            response.linkageUrl ?: "",
                            response.packageId ?: "",
                            paymentOption
                        )

                        // If getApplicationUri returned null, no activity is started.
                        uri?.let {
                            val intent = Intent(Intent.ACTION_VIEW).setData(it)
                            if (paymentOption == PaymentOption.VCB) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        }
                    } else {
                        // With no linkage URL the app counts as ready, and the success map matches
                        // what answer(true) builds.
                        val result = HashMap<String, Any>()
                        result["isSuccess"] = 1
                        result["paymentMethod"] = paymentOption.getOrdinal().toString()
                        methodResult.success(result)
                    }
                }
            }
        }
    }

    /** Answers Dart as the other branches do: isSuccess 1 with the payment method, or 0 with the error. */
    private fun answer(
        methodResult: MethodChannel.Result,
        paymentOption: PaymentOption,
        success: Boolean,
        error: String?
    ) {
        val result = HashMap<String, Any>()
        result["isSuccess"] = if (success) 1 else 0
        if (success) {
            result["paymentMethod"] = paymentOption.getOrdinal().toString()
        } else {
            // The map's values are non-null Any, so a null error is stored as an empty string.
            result["error"] = error.orEmpty()
        }
        methodResult.success(result)
    }

    private fun handleVNPayQR(context: Context, response: SmartPayLinkResponse, methodResult: MethodChannel.Result) {
        try {
            val linkageUrl = response.linkageUrl
            val packageId = response.packageId
            
            if (linkageUrl.isNullOrEmpty() || packageId.isNullOrEmpty()) {
                val result = HashMap<String, Any>()
                result["isSuccess"] = 0
                result["error"] = "Missing linkageUrl or packageId"
                methodResult.success(result)
                return
            }
            
            // Tạo intent để mở app VNPay
            val intent = if (linkageUrl.startsWith("intent://")) {
                // Nếu linkageUrl là intent URL, parse trực tiếp
                Intent.parseUri(linkageUrl, Intent.URI_INTENT_SCHEME)
            } else {
                // Nếu là URL thường, tạo intent để mở trong app
                Intent(Intent.ACTION_VIEW, Uri.parse(linkageUrl)).apply {
                    // Restricting the intent to packageId means only that app may handle it; if it
                    // is not installed startActivity throws and the catch answers failure.
                    setPackage(packageId)
                }
            }
            
            // NEW_TASK lets startActivity work even when the Context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            
        } catch (e: Exception) {
            val result = HashMap<String, Any>()
            result["isSuccess"] = 0
            result["error"] = e.message ?: "Unknown error"
            methodResult.success(result)
        }
    }

    /**
     * Shows the install prompt only for eligible options, with title, body and button text
     * formatted with paymentName. The positive button opens storeUri, and nothing happens when
     * that Uri is null.
     */
    private fun showNotInstallEWallet(payment: PaymentOption, storeUri: Uri?, context: Context) {
        var title = ""
        var message = ""
        var positiveText = ""

        // Options that fail isPaymentMethodEligible, apart from ordinal 31, leave all three
        // strings empty, so the guard below returns without showing a dialog.
        if (isPaymentMethodEligible(payment.getOrdinal()) || payment.getOrdinal() == 31) {
            title = context.getString(R.string.e_wallet_not_install_title).format(payment.paymentName)
            message = context.getString(R.string.e_wallet_not_install_content).format(payment.paymentName)
            positiveText = context.getString(R.string.e_wallet_install_btn).format(payment.paymentName)
        }

        // This also returns if a formatted resource string comes out empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || TextUtils.isEmpty(positiveText)) {
            return
        }

        val dialogConfig = DialogConfig(true)
            .setTopTitle(TextConfig(title))
            .setContent(TextConfig(message))
            .setGravity(Gravity.LEFT)
            .setOrientation(LinearLayout.VERTICAL)
            .setNegativeText(context.getString(R.string.just_cancel))
            .setPositiveText(positiveText)
            .setPositiveCallback(object : DialogCallback {
                override fun onClick(view: View) {
                storeUri?.let {
                    try {
                        // storeUri is either a store web URL or a dynamic link; if no app can view
                        // it, the exception is only logged.
                        val intent = Intent(Intent.ACTION_VIEW).setData(storeUri)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                }
            })

        BuilderDialog(context, dialogConfig).show()
    }

    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val context = container.hostContext
        if (context is Activity) {
            // Dart must send a list whose first element is the argument map; any other shape makes
            // these casts throw.
            val arguments = methodCall.arguments as ArrayList<*>
            val map = arguments[0] as Map<String, Any?>
            val paymentMethod = map["payment_method"] as? String
            
            // The check matches by substring, so any payment_method string containing "40" takes
            // this branch, reading linkage_url and package_id from the top-level map instead of
            // from data.
            if (paymentMethod == "40" || paymentMethod?.contains("40") == true) {
                val response = SmartPayLinkResponse()
                response.linkageUrl = map["linkage_url"] as? String
                response.packageId = map["package_id"] as? String
                
                MyApplication.getInstance().setCurrentActivity(context)
                handleVNPayQR(context, response, methodResult)
                return
            }
            
            if (paymentMethod.isNullOrEmpty()) {
                val result = HashMap<String, Any>()
                result["isSuccess"] = 0
                result["error"] = "Invalid payment method"
                methodResult.success(result)
                return
            }
            
            MyApplication.getInstance().setCurrentActivity(context)
            // Serialising data to JSON and parsing it back turns the channel's loose map into a
            // typed SmartPayLinkResponse; the safe cast gives null if parsing fails, and then no
            // handler runs.
            val dataString = GsonUtils.toJson(map["data"])
            val response = GsonUtils.fromJson(dataString, SmartPayLinkResponse::class.java) as? SmartPayLinkResponse

            response?.let {
                // paymentMethod must be a decimal integer string, or toInt throws
                // NumberFormatException; fromOrdinal maps that number to the option.
                val payment = PaymentOption.fromOrdinal(paymentMethod.toInt())
                handleCheckPackageId(context, payment, it, methodResult)
            }
        }
    }

}

/** The name of an e-wallet as the install dialog shows it. */
private val PaymentOption.paymentName: String
    get() = when (this) {
        // Options without a case here fall back to the enum constant's name, which then appears in
        // the dialog text.
        PaymentOption.ZALO_PAY -> "ZaloPay"
        PaymentOption.PAY_BY_MOMO -> "MoMo"
        PaymentOption.PAY_BY_TRUE_MONEY -> "TrueMoney"
        PaymentOption.PAY_BY_SMART_PAY -> "SmartPay"
        PaymentOption.VCB -> "VCB"
        PaymentOption.VNPAY_QR -> "VNPAY"
        else -> name
    }
