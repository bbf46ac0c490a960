/*
 * Exercises the Flutter container's method-channel actions. It invokes methods on a screen's
 * loyalty channel and records each answer in a Reply. Screens come from screen(), which builds
 * FlutterContainerActivity for a route and adds its controller to screens, so close() destroys it
 * after the test. When an answer depends on another activity, the test reads the started intent
 * from the Robolectric shadow and feeds a result back with receiveResult. After that the pending
 * Reply holds the value. Event and tracking tests register their own listeners, receivers or
 * trackers only for the test's span, and undo or restore them in finally.
 */
package xyz.be.customer.flutter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import xyz.be.common.AppEnvironment
import xyz.be.common.AppEventCenter
import xyz.be.common.EventListener
import xyz.be.common.tracking.AppTracker
import xyz.be.common.tracking.register
import xyz.be.common.tracking.trackers
import xyz.be.core.BeCleanSharingMaidDialogListener
import xyz.be.core.BeCleanSharingMaidDialogModel
import xyz.be.core.CartCountItemListener
import xyz.be.core.ChangedPaymentMethodListener
import xyz.be.core.CreateBeOneOrderListener
import xyz.be.core.CreateSubscriptionOrderListener
import xyz.be.core.FetchRatingEventListener
import xyz.be.core.LiveActivityTriggerInfo
import xyz.be.core.RatingInfo
import xyz.be.core.ReloadNotificationCountListener
import xyz.be.core.ReloadProfileListener
import xyz.be.core.SelectSubscriptionListener
import xyz.be.core.SubscriptionInfo
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.core.TransportSelectPromotionListener
import xyz.be.core.TriggerLiveActivityInfoListener
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.widget.ToastCore
import xyz.be.core.user.UserManager
import xyz.be.customer.BeFlutterFragment
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.otpconfirm.OTPConfirmActivity
import xyz.be.customer.wallet.EWalletWebViewActivity
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.delivery.Constants
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.model.PadBottomBarActionName
import xyz.be.delivery.ui.revampv2.flutter.FlutterTabFragment
import xyz.be.delivery.ui.main.revamp.giftcard.screen.EditTksNoteScreen
import xyz.be.delivery.ui.main.revamp.giftcard.screen.GiftCardActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.texts
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity

/**
 * customer-app: the method-channel actions (FlutterActionRegistry), one test per family. Each call
 * is sent as Dart sends it, on the container's loyalty channel, and runs through FlutterMainChannel
 * into the action; the test reads the reply or the action's effect.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterActionsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * Records the channel's answer. value starts as "no answer", so a call that was never answered
     * differs from a success with null. Errors become "error " plus the code, and a missing
     * handler becomes "not implemented", so plain assertEquals can compare them.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = "no answer"
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = "error $errorCode" }
        override fun notImplemented() { value = "not implemented" }
    }

    /**
     * route picks the Flutter route, and extras lets a test add intent extras before the activity
     * is built, as payment_method_data is added in deviceActionsAnswerFromTheDevice. Every screen
     * also gets the argument tab = 1.
     */
    private fun screen(route: String = "loyalty", extras: Intent.() -> Unit = {}): FlutterContainerActivity {
        val intent = FlutterContainerActivity.newIntent(
            ApplicationProvider.getApplicationContext(),
            route,
            mapOf("tab" to 1)
        )
        return Robolectric.buildActivity(FlutterContainerActivity::class.java, intent.apply(extras))
            .also { screens += it }.setup().get()
    }

    /**
     * Invokes the method on the loyalty channel over the host engine's binary messenger and
     * returns the Reply at once. Its value changes whenever the action answers, which is either
     * during the call or later, after an activity result.
     */
    private fun FlutterContainer.send(method: String, arguments: Any?) = Reply().also {
        MethodChannel(
            hostFlutterEngine.dartExecutor.binaryMessenger,
            "xyz.be.flutter.io/channel/loyalty"
        ).invokeMethod(method, arguments, it)
    }

    /** The device's address book, holding one phone row. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the requested projection with one row, a name and then a number,
         * whatever the URI or selection. MatrixCursor.addRow needs the row length to match the
         * column count, so only a two-column projection fits.
         */
        override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            args: Array<String>?,
            order: String?
        ) = MatrixCursor(projection).apply { addRow(arrayOf("Tran Van An", "+84901000501")) }
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Sends the call, then takes the next activity the screen started off the shadow's queue. Each
     * opens call therefore sees only the intent its own action started.
     */
    private fun FlutterContainerActivity.opens(method: String, arguments: Any?): Intent {
        send(method, arguments)
        return shadowOf(this).nextStartedActivity
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Closes every controller the test opened, taking each activity through pause, stop and
     * destroy.
     */
    @After fun close() = screens.forEach { it.close() }

    @Test
    fun userActionsAnswerTheSignedInCustomer() {
        // signIn returns the access token that actionGetUserInfo must echo as access_token.
        val token = backend.signIn()
        val user = Data.getUserData()!!
        val home = screen()
        val info = home.send("actionGetUserInfo", null).value as Map<*, *>
        assertEquals(
            listOf(token, user.userId, user.phoneNo),
            listOf(info["access_token"], info["user_id"], info["phone_no"])
        )
        // device_id in the app config must equal AppEnvironment.deviceUuid.
        assertEquals(AppEnvironment.deviceUuid, (home.send("actionGetAppConfig", null).value as Map<*, *>)["device_id"])
        assertEquals(user.hasFirstFoodOrder, home.send("actionCheckUserHaveFirstFoodOrder", null).value)
        // promotionConfig carries the user's bePoint and isFromBeReward set to true. Both are
        // compared as strings, so number types don't matter.
        val promotions = home.send("actionGetPromotionData", null).value as Map<*, *>
        assertEquals(
            listOf("${user.bePoint}", "true"),
            (promotions["promotionConfig"] as Map<*, *>).let { listOf("${it["bePoint"]}", "${it["isFromBeReward"]}") }
        )
        // The rating reasons come from the server, so the reply is awaited until it is a map keyed
        // by the eight service names.
        val reasons = home.send("actionGetRatingReasons", null)
        val byService = TransportJobs.await { reasons.value as? Map<*, *> }
        assertEquals(
            setOf(
                "trans_car",
                "trans_bike",
                "bike_vehicle_types",
                "car_vehicle_types",
                "pad",
                "food_merchant",
                "food_driver",
                "clean"
            ),
            byService.keys
        )

        // A PIN created on the PIN screen is kept for the customer's phone and offered back.
        val pinScreen = screen("create_pin")
        pinScreen.send("actionCreatePinSuccess", arrayListOf(mapOf("pin" to "135790")))
        // Creating a PIN sets RESULT_OK on the PIN screen and finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).resultCode)
        assertTrue(pinScreen.isFinishing)
        Data.isVerifyingPin = false
        // getPinSaved answers with the last PIN set: 135790 after the create, then 246800 after
        // the update.
        assertEquals("135790", home.send("getPinSaved", null).value)
        val update = screen("update_pin")
        update.send("actionUpdatePinSuccess", arrayListOf(mapOf("pin" to "246800")))
        // An update reports through the boolean extra update_pin_success and not only through the
        // result code.
        assertTrue(shadowOf(update).resultIntent.getBooleanExtra("update_pin_success", false))
        assertEquals("246800", home.send("getPinSaved", null).value)

        // Forgot PIN: the OTP screen confirms the customer's phone; its pin token is the answer.
        val forgot = home.send("actionForgotPin", null)
        // Forgot PIN starts the OTP screen for a result, with the customer's phone number in the
        // email extra. The reply stays pending until receiveResult hands back pin-token-1.
        val otp = shadowOf(home).nextStartedActivityForResult
        assertEquals(
            listOf(OTPConfirmActivity::class.java.name, user.phoneNo),
            listOf(otp.intent.component?.className, otp.intent.getStringExtra("email"))
        )
        shadowOf(home).receiveResult(otp.intent, Activity.RESULT_OK, Intent().putExtra("pin_token", "pin-token-1"))
        assertEquals("pin-token-1", forgot.value)

        val users = GlobalContext.get().get<UserManager>()
        // While logged in, the configuration is a JSON object string. After
        // actionAccessTokenExpired logs the user out, it becomes the empty string.
        assertTrue((home.send("actionGetUserConfiguration", null).value as String).startsWith("{"))
        user.tierName = "Old tier" // the loyalty service's answer replaces it (a voucher redeemed)
        home.send("actionDidRedeemVoucher", null)
        // Waits until the tier differs from the value set just above, and expects the loyalty
        // answer Member.
        assertEquals("Member", TransportJobs.await { Data.getUserData()?.tierName?.takeIf { it != "Old tier" } })
        home.send("actionAccessTokenExpired", null)
        assertFalse(users.isLoggedIn)
        assertEquals("", home.send("actionGetUserConfiguration", null).value)

        // Signing in again with the PIN: the PIN screen hands over the server's login answer.
        val pinLogin = screen("login_by_pin")
        // The login answer repeats the original token. Once the PIN screen finishes, UserManager
        // holds that token again, and refreshSession brings back the logged-in state.
        pinLogin.send("actionLoginByPinSuccess", arrayListOf(mapOf("pin" to "246800",
            "user_data" to mapOf("access_token" to token, "phone_no" to user.phoneNo, "is_login_otp" to false))))
        TransportJobs.await { pinLogin.isFinishing.takeIf { it } }
        assertEquals(listOf(Activity.RESULT_OK, token), listOf(shadowOf(pinLogin).resultCode, users.token))
        users.refreshSession()
        assertTrue(users.isLoggedIn)
    }

    @Test
    fun deviceActionsAnswerFromTheDevice() {
        // The position set here is what actionGetCurrentUserLocation must report, as a map of
        // latitude and longitude.
        TransportJobs.standAt(10.77, 106.7)
        val home = screen { putExtra("payment_method_data", "{\"payment_method\":1}") }
        assertEquals(
            mapOf("latitude" to 10.77, "longitude" to 106.7),
            home.send("actionGetCurrentUserLocation", null).value
        )
        // The payment_method_data extra is handed back as the same string.
        assertEquals("{\"payment_method\":1}", home.send("actionGetPaymentData", null).value)
        // An unknown remote-config key asked for as a bool answers false.
        assertEquals(
            false,
            home.send("actionGetRemoteConfig", arrayListOf(mapOf("key" to "no_such_flag", "type" to "bool"))).value
        )
        // An empty order id, or a chat that was never opened, both answer false.
        assertEquals(false, home.send("actionHaveUnreadMessage", mapOf("order_id" to "")).value)
        assertEquals(false, home.send("actionCheckChatScreenOpened", mapOf("order_id" to "77")).value)
        // The provider registered here backs actionGetContacts, and its single row comes back as a
        // map with name and phone_number keys.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        assertEquals(
            listOf(mapOf("name" to "Tran Van An", "phone_number" to "+84901000501")),
            home.send("actionGetContacts", null).value
        )

        // A full error report, with exception, reason, information and stack frames, answers with
        // null success.
        val error = mapOf("exception" to "StateError", "reason" to "while loading", "information" to "home",
            "stackTraceElements" to listOf(
                mapOf("file" to "home.dart", "line" to "12", "class" to "Home", "method" to "load")
            ))
        assertEquals(null, home.send("actionRecordError", error).value)
        // A report with only empty information is refused. Reply renders the error code after
        // "error ".
        assertEquals("error firebase_crashlytics", home.send("actionRecordError", mapOf("information" to "")).value)

        // Sharing wraps a send intent in ACTION_CHOOSER. The text is read from the wrapped intent
        // under EXTRA_INTENT.
        val share = home.opens("actionShareDefault", arrayListOf(mapOf("content" to "Ride with be", "subject" to "be")))
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(
            "Ride with be",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        )
        assertEquals(
            "https://play.google.com/store/apps/details?id=xyz.be.cake",
            home.opens("actionOpenCake", null).dataString
        )
        // The snack bar is shown as a ToastCore, and its custom view holds the message in
        // tvMessageToastCore.
        home.send(
            "actionShowBeSnackBar",
            mapOf("type" to "warning", "title" to "Heads up", "message" to "Cart updated")
        )
        assertEquals(
            "Cart updated",
            (ShadowToast.getLatestToast() as ToastCore).view!!.findViewById<TextView>(
                R.id.tvMessageToastCore
            ).text.toString()
        )
        // Both actions answer with null success.
        assertEquals(
            listOf(null, null),
            listOf(home.send("actionHideBottomBar", true).value, home.send("actionResetRoute", null).value)
        )
    }

    @Test
    fun navigationActionsOpenTheirScreens() {
        val home = screen()
        // Each navigation action is checked through the intent it starts: the target component, or
        // the route_key extra for Flutter routes.
        assertEquals(WebViewActivity::class.java.name, home.opens("actionLoadWebViewNativeScreen",
            arrayListOf(mapOf("title" to "Help", "url" to "https://be.xyz/help"))).component?.className)
        assertEquals("be_food", home.opens("actionShowBeFood", mapOf("tab" to "home")).getStringExtra("route_key"))
        val detail = home.opens("actionOpenFoodDetail", mapOf("id" to "88"))
        assertEquals("be_food_detail", detail.getStringExtra("route_key"))
        // Food-detail arguments travel as a serializable map under arguments_key, and the id comes
        // through unchanged.
        assertEquals("88", (detail.getSerializableExtra("arguments_key") as Map<*, *>)["id"])
        assertEquals(
            "be_food_checkout",
            home.opens("actionReOrderFood", mapOf("order_id" to "77")).getStringExtra("route_key")
        )
        // All three chat actions open ChatActivity when given the same engagement, order and
        // booking ids.
        for (chat in listOf("actionShowChatFood", "actionShowChatTrans", "actionShowChatClean"))
            assertEquals(
                ChatActivity::class.java.name,
                home.opens(
                    chat,
                    mapOf("engagement_id" to "9001", "order_id" to "77", "booking_id" to "55")
                ).component?.className
            )
        assertEquals(GiftCardActivity::class.java.name, home.opens("actionOpenViewGift",
            arrayListOf(mapOf("sender_name" to "An", "order_id" to "5", "delivery_id" to "6"))).component?.className)
        val place = mapOf(
            "address_name" to "Ben Thanh",
            "location_address" to "Q1",
            "latitude" to 10.77,
            "longitude" to 106.7
        )
        assertEquals(ConfirmBookingActivity::class.java.name, home.opens("actionOpenTransportConfirmBooking",
            mapOf("pickup" to place, "drop_off" to place, "vehicle_type" to 1)).component?.className)

        // With orderFlag cleared, each order action starts DeliveryActivity and finishes the
        // screen that sent it. That is why a fresh history screen is built for each of the three
        // actions.
        Constants.orderFlag = false // no delivery screen open
        for (order in listOf("actionOpenPADIntrip", "actionReOrderPad", "actionReturnOrderPad")) {
            val history = screen("history")
            assertEquals(
                DeliveryActivity::class.java.name,
                history.opens(order, arrayListOf(mapOf("order_id" to "42"))).component?.className
            )
            assertTrue(history.isFinishing)
        }
        // The close is checked only after idling the main looper, so work posted by the action has
        // run.
        home.send("actionCloseAllScreen", null)
        ShadowLooper.idleMainLooper()
        assertTrue(home.isFinishing)
    }

    /** A route shown as a tab (BeFlutterFragment, as FlutterTabFragment adds it) runs the fragment-only actions. */
    @Test
    fun aTabRouteRunsItsActionsInItsFragment() {
        // A plain FragmentActivity hosts the tab, so the action has to run in the fragment rather
        // than in a container activity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).also { screens += it }.setup().get()
        val tab = BeFlutterFragment.getBeFlutterFragment(bundleOf("route_key" to "history", "hide_top_bar" to true))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Sent without a result callback. The effect is checked through the child fragment that
        // the tab adds under the tag send-tks-note.
        MethodChannel(tab.hostFlutterEngine.dartExecutor.binaryMessenger, "xyz.be.flutter.io/channel/loyalty")
            .invokeMethod("actionOpenTksGift", arrayListOf(mapOf("order_id" to "5", "delivery_id" to "6")))
        // Runs the pending child transactions so the tag lookup can find the new screen.
        tab.childFragmentManager.executePendingTransactions()
        assertTrue(tab.childFragmentManager.findFragmentByTag("send-tks-note") is EditTksNoteScreen)
    }

    /** The Activities tab of DeliveryActivity: FlutterTabFragment shows the route in a BeFlutterFragment. */
    private fun deliveryTab(): Pair<DeliveryActivity, BeFlutterFragment> {
        // Signs in with a token and starts DeliveryActivity, registering it in screens. The test
        // waits for its first screen before switching to the Activities tab.
        DeliveryJobs.signIn("token-flutter-tab")
        val activity = DeliveryJobs.startDelivery(screens)
        TransportJobs.await { DeliveryJobs.currentScreen(activity) }
        activity.getViewModel<PadBottomBarViewModel>().selectTab(PadBottomBarActionName.ACTIVITY)
        // Returns once the tab's content is a BeFlutterFragment, so the caller can send on that
        // fragment's engine.
        return activity to TransportJobs.await {
            (DeliveryJobs.currentScreen(activity) as? FlutterTabFragment)?.getContentFragment() as? BeFlutterFragment
        }
    }

    /** The form is started by the host activity, which hands the page's result to its tab's receiver. */
    @Test
    fun theNapasFormOfATabAnswersWithThePagesResult() {
        val (activity, tab) = deliveryTab()
        // The call goes out on the tab's engine, but the form is started for a result by the host
        // activity. The test therefore reads and answers through the activity's shadow.
        val reply = tab.send(
            "actionShowNapasForm",
            arrayListOf(mapOf("url" to "https://pay.example/napas", "title" to "Napas"))
        )
        val form = shadowOf(activity).nextStartedActivityForResult
        assertEquals(
            listOf(EWalletWebViewActivity::class.java.name, "new_payment"),
            listOf(form.intent.component?.className, form.intent.getStringExtra("flutter_module"))
        )
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, Intent().putExtra("napas_top_up_flag", true))
        // A RESULT_OK carrying napas_top_up_flag true answers isSuccess true and isClose 0.
        assertEquals(mapOf("isSuccess" to true, "isClose" to 0), reply.value)
    }

    @Test
    fun backFromATabGoesBackInItsActivity() {
        val (activity, tab) = deliveryTab()
        // Back from the history tab returns navigation to padHomeV2Fragment. await waits until the
        // destination is no longer flutterHistory.
        tab.send("actionOnBackPressed", null)
        assertEquals(
            R.id.padHomeV2Fragment,
            TransportJobs.await { DeliveryJobs.destination(activity)?.takeIf { it != R.id.flutterHistory } }
        )
    }

    @Test
    fun paymentActionsReturnTheirResults() {
        val checkout = screen("checkout")
        val reply = checkout.send(
            "actionAddCardNewPayment",
            arrayListOf(mapOf("url" to "https://pay.example/card", "title" to "Napas"))
        )
        val form = shadowOf(checkout).nextStartedActivityForResult
        assertEquals(EWalletWebViewActivity::class.java.name, form.intent.component?.className)
        // The card form has not answered yet, so the reply still holds its initial value.
        assertEquals("no answer", reply.value)
        shadowOf(checkout).receiveResult(form.intent, Activity.RESULT_OK,
            Intent().putExtra("napas_top_up_flag", true).putExtra("napas_url_flag", "https://pay.example/done"))
        // The url from napas_url_flag comes back together with isSuccess 1.
        assertEquals(mapOf("url" to "https://pay.example/done", "isSuccess" to 1), reply.value)
        // The two html forms answer the same successful result in different shapes: the first with
        // true, the second with the number 1.
        val answers = listOf(
            "actionShowNapasSubs" to mapOf("isSuccess" to true),
            "actionShowBeTixNapasForm" to mapOf("isSuccess" to 1)
        )
        for ((method, answer) in answers) {
            // Each form is answered through the checkout's shadow right after it starts, and the
            // pending reply is checked against its expected map.
            val pending = checkout.send(method, arrayListOf(mapOf("html" to "<form/>", "title" to "Napas")))
            val page = shadowOf(checkout).nextStartedActivityForResult
            shadowOf(checkout).receiveResult(
                page.intent,
                Activity.RESULT_OK,
                Intent().putExtra("napas_top_up_flag", true)
            )
            assertEquals(answer, pending.value)
        }

        checkout.send("actionToggleSelfPayment", mapOf("selfPayment" to true))
        // Turning self payment on is kept in CachedData.
        assertTrue(CachedData.getInstance().getSelfPayment())

        val picker = screen("payment_method")
        picker.send(
            "actionSelectPaymentMethod",
            arrayListOf(mapOf("paymentMethodData" to mapOf("payment_method" to 1, "business_id" to "b1")))
        )
        // The picker finishes with RESULT_OK, and the chosen method comes back as an int extra, 1
        // here (-1 is only the default when it is missing).
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(1, shadowOf(picker).resultIntent.getIntExtra("payment_method", -1))

        val repayFromRating = screen("repay")
        repayFromRating.send("actionRepaySuccess", arrayListOf(mapOf("repayScreen" to "rating")))
        // A repay that began on the rating screen leaves its screen open. One that began from home
        // sets RESULT_OK.
        assertFalse(repayFromRating.isFinishing)
        val repay = screen("repay")
        repay.send("actionRepaySuccess", arrayListOf(mapOf("repayScreen" to "home")))
        assertEquals(Activity.RESULT_OK, shadowOf(repay).resultCode)
        val link = screen("link_payment")
        link.send("actionLinkPaymentResult", mapOf("linked" to true))
        // The link result is returned whole, as the serializable data extra.
        assertEquals(mapOf("linked" to true), shadowOf(link).resultIntent.getSerializableExtra("data"))
        // An empty payment method is refused as invalid. Method 40 with no data fails on the
        // missing linkage URL or package id instead.
        assertEquals(
            mapOf("isSuccess" to 0, "error" to "Invalid payment method"),
            checkout.send("actionCheckPackageId", arrayListOf(mapOf("payment_method" to ""))).value
        )
        assertEquals(
            mapOf("isSuccess" to 0, "error" to "Missing linkageUrl or packageId"),
            checkout.send("actionCheckPackageId", arrayListOf(mapOf("payment_method" to "40"))).value
        )

        val otp = screen("payment_otp")
        otp.send("actionPaymentVerifyOtp", arrayListOf(mapOf("success" to true, "method" to 3)))
        // A successful OTP returns RESULT_OK with the success flag and the method number 3 as
        // extras.
        assertEquals(listOf(Activity.RESULT_OK, true, 3), shadowOf(otp).let { listOf(it.resultCode,
            it.resultIntent.getBooleanExtra("success", false), it.resultIntent.getIntExtra("method", 0)) })
        val failed = screen("payment_otp")
        // An empty argument list counts as a failure: RESULT_CANCELED is set and the screen
        // finishes.
        failed.send("actionPaymentVerifyOtp", arrayListOf<Any>())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertTrue(failed.isFinishing)
    }

    @Test
    fun aMissingWalletAppShowsItsMessageAndDartGetsAnAnswer() {
        // Neither the wallet app nor a browser is on the device.
        val checkout = screen("checkout")
        // Method 26 with a package id in its data. The reply already carries PAYMENT_APP_NOT_FOUND
        // while a dialog is raised for the user.
        val data = mapOf("apiId" to 2554, "bindingToken" to "binding-1", "packageId" to "vn.com.vng.zalopay")
        val reply = checkout.send("actionCheckPackageId", arrayListOf(mapOf("payment_method" to "26", "data" to data)))
        assertEquals(mapOf("isSuccess" to 0, "error" to "PAYMENT_APP_NOT_FOUND"), reply.value)
        val dialog = ShadowDialog.getLatestDialog() as BuilderDialog
        assertTrue(dialog.isShowing)
        // The title names the wallet app
        val title = Regex(checkout.getString(R.string.e_wallet_not_install_title).replace("%s", ".+"))
        assertTrue(texts(dialog.window!!.decorView).any { title.matches(it) })
        // Title, message and buttons stand one under another across the dialog; a tap on Cancel closes it.
        ShadowLooper.idleMainLooper()
        // top gives a view's y position on screen. Idling first lets the dialog lay out so the
        // positions are real.
        val top = { id: Int -> IntArray(2).also { dialog.findViewById<View>(id).getLocationOnScreen(it) }[1] }
        assertTrue(top(R.id.title_dialog_id) < top(R.id.description_dialog_id))
        assertTrue(top(R.id.description_dialog_id) < top(R.id.positive_btn_dialog_id))
        TransportJobs.tapDrawn(dialog.findViewById(R.id.negative_btn_dialog_id))
        assertFalse(dialog.isShowing)

        // Asked again, its install button opens the wallet's store page.
        checkout.send("actionCheckPackageId", arrayListOf(mapOf("payment_method" to "26", "data" to data)))
        val install = (ShadowDialog.getLatestDialog() as BuilderDialog).findViewById<View>(R.id.positive_btn_dialog_id)
        TransportJobs.tapDrawn(install)
        val store = shadowOf(checkout).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=vn.com.vng.zalopay", store?.dataString)
    }

    @Test
    fun eventActionsReachTheAppsListeners() {
        // A synchronized list, so no entry is lost whatever thread a listener or receiver records
        // on.
        val heard = java.util.Collections.synchronizedList(mutableListOf<Any?>())
        val listeners: List<EventListener<*>> = listOf(
            object : CartCountItemListener { override fun onEvent(data: Any?) { heard += "cart $data" } },
            object : ReloadNotificationCountListener {
                override fun onEvent(data: Any?) { heard += "notifications $data" }
            },
            object : ReloadProfileListener { override fun onEvent(data: Any?) { heard += "profile" } },
            object : SelectSubscriptionListener { override fun onEvent(data: Any?) { heard += data } },
            object : TransportSelectPromotionListener { override fun onEvent(data: Any?) { heard += data } },
            object : ChangedPaymentMethodListener { override fun onEvent(data: Any?) { heard += "payment method" } },
            object : CreateBeOneOrderListener { override fun onEvent(data: Any?) { heard += "be one order" } },
            object : CreateSubscriptionOrderListener {
                override fun onEvent(data: Any?) { heard += "subscription order" }
            },
            object : FetchRatingEventListener { override fun onEvent(data: Any?) { heard += data } },
            object : TriggerLiveActivityInfoListener { override fun onEvent(data: Any?) { heard += data } },
            object : BeCleanSharingMaidDialogListener { override fun onEvent(data: Any?) { heard += data } },
        )
        // One receiver listens for three local broadcasts and records each action with its
        // order_id extra. Broadcasts without that extra record null.
        val broadcasts = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                heard += "${intent.action} ${intent.extras?.get("order_id")}"
            }
        }
        val local = LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext())
        local.registerReceiver(broadcasts, IntentFilter("intent-denomination-tip-success").apply {
            addAction("intent-in-trip-result"); addAction("select_promo_coupon_pad") })
        // Registered only for this test. The finally block unregisters them and the receiver even
        // if an assertion fails.
        listeners.forEach(AppEventCenter::register)
        try {
            val home = screen()
            home.send("actionUpdateFoodCart", mapOf("cart_count" to 3))
            home.send("actionReloadNotificationCount", mapOf("notification_count" to 5))
            home.send("actionRefreshUserInfo", null)
            home.send("actionSelectTransportPromotion", listOf(mapOf("id" to 8, "title" to "-10%", "type" to 1)))
            // Selecting a transport promotion finishes the home screen, so later calls go to the
            // other screens.
            assertTrue(home.isFinishing)
            val plans = screen("subscription")
            plans.send(
                "actionSelectTransportSubscription",
                arrayListOf(mapOf("subscription_id" to "12", "coupon_id" to "34"))
            )
            assertTrue(plans.isFinishing)
            val trip = screen("trip")
            trip.send("actionUnselectTransportSubscription", null)
            trip.send("actionChangedPaymentMethod", null)
            trip.send("actionCreateBeOneOrder", null)
            trip.send("actionCreateSubscriptionOrder", null)
            trip.send("actionFetchRating", null)
            trip.send("actionTriggerLiveActivityInfo", mapOf("sessionId" to "s-1", "isTriggerCancelAction" to true))
            trip.send("actionShowSharingMaidDialog", arrayListOf(mapOf("title" to "Share", "maidId" to 7)))
            trip.send("actionTipSuccess", null)
            trip.send("actionCancelScheduleTrip", arrayListOf(mapOf("service_type" to "pad", "id" to "12")))
            trip.send("actionSelectDeliveryPromotion", arrayListOf(mapOf("promoModel" to "none")))
            // For example, subscription_id "12" and coupon_id "34" arrive as SubscriptionInfo(12,
            // 34), and the unselect arrives as SubscriptionInfo(null, null). The cancelled pad
            // trip's id 12 becomes the order_id of the in-trip broadcast.
            val expected = setOf("cart 3", "notifications 5", "profile", SubscriptionInfo(12, 34),
                TransportSelectPromotionInfo(listOf(TransportSelectPromotionInfo.Promotion(8, "-10%", 1))),
                SubscriptionInfo(null, null), "payment method", "be one order", "subscription order",
                RatingInfo(null, 0, true),
                LiveActivityTriggerInfo("s-1", true), BeCleanSharingMaidDialogModel("Share", null, null, 7, null, null),
                "intent-denomination-tip-success null", "intent-in-trip-result 12", "select_promo_coupon_pad null")
            // The set holds fifteen distinct entries, and await waits until that many have
            // arrived. Order is not checked, only content.
            assertEquals(expected, TransportJobs.await { heard.toSet().takeIf { it.size == expected.size } })
            assertTrue(trip.isFinishing)
        } finally {
            local.unregisterReceiver(broadcasts)
            listeners.forEach(AppEventCenter::unregister)
        }
    }

    @Test
    fun trackingActionsReachTheirTrackers() {
        val seen = java.util.Collections.synchronizedList(mutableListOf<String>())
        // Trackers 0 to 2 are saved first, so the finally block can put them back.
        val apps = (0..2).associateWith { trackers[it] }
        (0..2).forEach { type ->
            register(type, object : AppTracker {
                override fun track(eventName: String, params: Map<*, *>) {
                    seen += "$type $eventName ${params.toSortedMap(compareBy { it.toString() })}"
                }
            }, type == 0)
        }
        try {
            val userId = Data.getUserData()?.userId ?: ""
            val home = screen()
            home.send(
                "actionTrackingEvent",
                arrayListOf(mapOf("eventName" to "open_tip", "screenName" to "tip", "params" to mapOf("amount" to 5)))
            )
            home.send(
                "actionTrackingAppsFlyer",
                arrayListOf(mapOf("eventName" to "af_purchase", "params" to mapOf("value" to 1)))
            )
            home.send(
                "actionTrackingCleverTap",
                arrayListOf(mapOf("eventName" to "clever_tap_view", "params" to mapOf("screen" to "tip")))
            )
            assertEquals(null, home.send("actionOnTrackingSDK", mapOf("event_name" to "open_tip", "level" to 1)).value)
            // Type 0 receives screenName as screen_name, and types 1 and 2 receive user_id added
            // to their params. actionOnTrackingSDK answers null and adds no entry to these
            // trackers.
            assertEquals(listOf("0 open_tip {amount=5, screen_name=tip}", "1 af_purchase {user_id=$userId, value=1}",
                "2 clever_tap_view {screen=tip, user_id=$userId}"), seen)
        } finally {
            // Puts back each saved tracker. A type that had none before keeps the test's tracker.
            apps.forEach { (type, tracker) -> tracker?.let { register(type, it, type == 0) } }
        }
    }
}
