package xyz.be.delivery.ui.revampv2

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.datastructure.UserData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.delivery.DeliveryActivity

/** What the delivery job tests share: a signed-in user near a point, DeliveryActivity started as the app starts it. */
internal object DeliveryJobs {

    /** Ho Chi Minh City, District 1. */
    val HERE = LatLng(10.7769, 106.7009)

    /** The session the app's login would have left (token, user data, which Data also stores as the user), and the device's last known location. */
    fun signIn(token: String) {
        KoinJavaComponent.get<UserManager>(UserManager::class.java).updateToken(token)
        Data.setUserData(GsonUtils.fromJson("""{"access_token":"$token","user_identifier":"$token","user_id":"42",
            "user_name":"Lan","phone_no":"0912345678","locale":"en"}""", UserData::class.java))
        MyLocation.setLocation(HERE)
    }

    /** DeliveryActivity from the intent HomeFragment builds for the delivery service. */
    fun startDelivery(extras: Intent.() -> Unit = {}): DeliveryActivity {
        val intent = DeliveryActivity.createIntent(ApplicationProvider.getApplicationContext(), HERE, false).apply(extras)
        return Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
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

    /** Runs the main looper until [value] gives non-null, for up to fifteen seconds. */
    fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
