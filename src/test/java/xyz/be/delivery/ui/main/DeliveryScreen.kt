package xyz.be.delivery.ui.main

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.delivery.DeliveryActivity

/**
 * The delivery screen as the home screen opens it (DeliveryActivity.createIntent with the last
 * known location), signed in with a session token, against the backend stand-in that the test
 * class started.
 */
object DeliveryScreen {

    const val TOKEN = "token-delivery-main"

    /** Ben Thanh market, Ho Chi Minh City: where the customer stands. */
    val HERE = LatLng(10.7725, 106.6980)

    fun startBackend(): Backend = Backend.start().also { System.setProperty("be.backend", it.url()) }

    fun stopBackend(backend: Backend) {
        System.clearProperty("be.backend")
        backend.stop()
    }

    /** Opens DeliveryActivity and runs its looper past the delayed nav-graph set-up. */
    fun open(): DeliveryActivity {
        // Signed in: the session token as the login stores it (UserManager) and in the user's data.
        GlobalContext.get().get<UserManager>().updateToken(TOKEN)
        xyz.be.customer.Data.setUserData(com.google.gson.Gson().fromJson("{\"access_token\":\"$TOKEN\",\"locale\":\"en\",\"user_identifier\":\"u-42\",\"user_id\":\"42\",\"user_name\":\"An\",\"phone_no\":\"0912345678\"}", xyz.be.customer.datastructure.UserData::class.java))
        // The device's last known location, which the home screen needs to open the delivery screen.
        xyz.be.customer.newHome.utils.MyLocation.setLocation(HERE)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = DeliveryActivity.createIntent(context, HERE, false)
        val activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        idle(500)
        return activity
    }

    /** The booking's arguments as the home passes them: Ben Thanh market to Tan Son Nhat's international terminal. */
    fun route() = androidx.core.os.bundleOf("pick_up" to BookingJobTest.BEN_THANH, "drop_off" to BookingJobTest.TERMINAL.copy(
        latitude = 10.8185, longitude = 106.6588, address = "Tan Son Nhat International Terminal, Tan Binh", addressName = "International Terminal", name = "Chi"))

    /** The activity's nav host (R.id.navHostFragment) controller, as its screens reach it. */
    fun nav(activity: DeliveryActivity) =
        (activity.supportFragmentManager.findFragmentById(xyz.be.customer.R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment).navController

    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    /** Runs the main looper until [value] gives non-null, for up to ten seconds. */
    fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
