package xyz.be.delivery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import xyz.be.transport.TransportJobs.await
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemClock
import xyz.be.core.user.UserManager
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.data.remote.ClientInfo
import xyz.be.data.remote.ClientInfoFactory
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.transport.TransportJobs

/** What the delivery job tests share: a signed-in user near a point, DeliveryActivity started as the app starts it. */
internal object DeliveryJobs {

    /** Ho Chi Minh City, District 1. */
    val HERE = LatLng(10.7769, 106.7009)

    /**
     * The session the app's login would have left: the host's ClientInfoFactory, the gateway's token (UserManager),
     * the user data (which Data also stores as the user), the app language, and the device's last known location.
     */
    fun signIn(token: String = "token-delivery", locale: String = "en") {
        loadKoinModules(module {
            single<ClientInfoFactory> {
                object : ClientInfoFactory {
                    override fun create() = ClientInfo(
                        token, "fcm-1", "op-1", "client-1", "42", "Lan", "", "0912345678", "", false, "1", "Ha Noi", locale,
                        "device-1", "0", "Pixel", false, 0, "xyz.be.customer", "2.6.121", 836, "15", 35,
                        21.03, 105.85, "wifi", "Viettel", "ad-1", "session-1"
                    )
                }
            }
        })
        KoinJavaComponent.get<UserManager>(UserManager::class.java).updateToken(token)
        Data.setUserData(GsonUtils.fromJson("""{"access_token":"$token","user_identifier":"$token","user_id":"42",
            "user_name":"Lan","phone_no":"0912345678","locale":"$locale"}""", UserData::class.java))
        LocaleHelper.setLocale(ApplicationProvider.getApplicationContext(), locale)
        MyLocation.setLocation(HERE)
        // A device has been up a while: the app's SafeClickListener ignores taps in the first 900 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The device plays any sound (the trip screen rings when a driver accepts).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    /** DeliveryActivity from the intent HomeFragment builds for the delivery service, kept in [screens]. */
    fun startDelivery(
        screens: MutableList<ActivityController<*>> = mutableListOf(),
        extras: Intent.() -> Unit = {}
    ): DeliveryActivity {
        val intent = DeliveryActivity.createIntent(ApplicationProvider.getApplicationContext(), HERE, false).apply(extras)
        return Robolectric.buildActivity(DeliveryActivity::class.java, intent).also { screens += it }.setup().get()
    }

    /** The screen DeliveryActivity's nav host shows. */
    fun currentScreen(activity: DeliveryActivity): androidx.fragment.app.Fragment? =
        activity.supportFragmentManager.findFragmentById(xyz.be.customer.R.id.navHostFragment)
            ?.childFragmentManager?.fragments?.firstOrNull()

    /** The id of the destination DeliveryActivity's nav host shows. */
    fun destination(activity: DeliveryActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(xyz.be.customer.R.id.navHostFragment) as? androidx.navigation.fragment.NavHostFragment)
            ?.navController?.currentDestination?.id

    /** A request another screen of the app made earlier (JSON [body] to [url] as the signed-in [token]). */
    fun post(url: String, token: String, body: String) {
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("access_token", token)
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200) { "$url: ${connection.responseCode}" }
        connection.disconnect()
    }

    /** Whether [view]'s middle lies within its window. */
    fun onScreen(view: View): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[1] + view.height / 2 < view.rootView.height
    }

    /** The bottom sheet of its screen that [view] lies in. */
    fun sheetOf(view: View): View = generateSequence(view) { it.parent as? View }
        .first { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*> }

    /** Waits until the field errors [errors] are drawn, then checks that no COD over-the-limit dialog shows. */
    fun noCodDialog(compose: ComposeTestRule, activity: Activity, vararg errors: Int) {
        val text = { id: Int -> compose.onAllNodes(hasText(activity.getString(id))) }
        for (error in errors) TransportJobs.await(compose) { text(error).fetchSemanticsNodes().firstOrNull() }
        // The form scrolls to the field 400 ms later (real time), then sends the field's COD error.
        DeliveryScreen.idle(1_000)
        repeat(2) { TransportJobs.settle(compose) }
        text(R.string.msg_pad_cod_max_limit).assertCountEquals(0)
    }

    /**
     * The order's trip screen (PlaceOrderActivity, as the delivery screen opens it), kept in [screens]: its view
     * [tapped] (with [words], when given) is tapped where it is drawn; answers the screen [opens] that the tap starts.
     */
    fun <T : Activity> openFromTrip(
        screens: MutableList<ActivityController<*>>, order: Int, tapped: Int, opens: Class<T>, words: String? = null
    ): T {
        val trip = Robolectric.buildActivity(
            PlaceOrderActivity::class.java,
            PlaceOrderActivity.newIntent(ApplicationProvider.getApplicationContext(), order)
        ).also { screens += it }.setup().get()
        // The map of Play services is ready (its renderer stood in).
        trip.onMapReady(MapStandIn().map)
        // The order has come: its id is shown.
        TransportJobs.await { trip.findViewById<TextView>(R.id.tvBookingID).text.takeIf { it.isNotEmpty() } }
        val drawn = TransportJobs.await { trip.findViewById<TextView>(tapped).takeIf { it.isShown && it.height > 0 } }
        words?.let { assertEquals(it, drawn.text.toString()) }
        // Below the sheet's fold, the sheet is dragged up by its top to show it.
        if (!onScreen(drawn)) dragUp(sheetOf(drawn))
        assertTrue(onScreen(drawn))
        while (shadowOf(trip).nextStartedActivity != null) Unit
        TransportJobs.tapDrawn(drawn)
        val started = TransportJobs.await { shadowOf(trip).nextStartedActivity }
        assertEquals(opens.name, started.component!!.className)
        return Robolectric.buildActivity(opens, started).also { screens += it }.setup().get()
    }

    /** A finger's drag of [sheet] from its top to the top of the screen; the sheet settles where it is let go. */
    fun dragUp(sheet: View) {
        val top = IntArray(2).also { sheet.getLocationInWindow(it) }[1]
        TransportJobs.drag(sheet, 24f - top, steps = 20, grip = 16f)
    }

    /**
     * Swipes the delivery home's list a little at a time (up, or down to go back [up]) until a node that [matches] (in the tree
     * as drawn, with [unmerged] nodes) is drawn within it.
     */
    fun drawn(compose: ComposeTestRule, matches: SemanticsMatcher, up: Boolean = false, unmerged: Boolean = false) = await(compose) {
        val list = compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes()
            .maxByOrNull { it.boundsInRoot.height }?.boundsInRoot
        val node = compose.onAllNodes(matches, unmerged).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
        if (list != null && node != null && node.top >= list.top && node.bottom <= list.bottom) node
        else null.also {
            runCatching {
                compose.onAllNodes(hasScrollAction())[0].performTouchInput {
                    if (up) swipeDown(centerY, centerY + 80f) else swipeUp(centerY, centerY - 80f)
                }
            }
        }
    }
}
