package xyz.be.delivery.ui.main

import java.util.concurrent.TimeUnit
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.TransportJobs.await

/**
 * The delivery screen as the home screen opens it (DeliveryJobs.startDelivery), signed in with a
 * session token (DeliveryJobs.signIn), against the backend stand-in of the test class (BackendRule).
 */
object DeliveryScreen {

    const val TOKEN = "token-delivery-main"

    /** Opens DeliveryActivity (its controller goes to [screens]) and runs its looper until its nav graph is set up. */
    fun open(screens: MutableList<ActivityController<*>> = mutableListOf()): DeliveryActivity {
        DeliveryJobs.signIn(TOKEN)
        val activity = DeliveryJobs.startDelivery(screens)
        await { DeliveryJobs.destination(activity) }
        return activity
    }

    /** The booking's arguments as the home passes them: Ben Thanh market to Tan Son Nhat's international terminal. */
    fun route() = androidx.core.os.bundleOf(
        "pick_up" to BookingJobTest.BEN_THANH,
        "drop_off" to BookingJobTest.TERMINAL.copy(
            latitude = 10.8185,
            longitude = 106.6588,
            address = "Tan Son Nhat International Terminal, Tan Binh",
            addressName = "International Terminal",
            name = "Chi"
        )
    )

    /** The activity's nav host (R.id.navHostFragment) controller, as its screens reach it. */
    fun nav(activity: DeliveryActivity) =
        (activity.supportFragmentManager.findFragmentById(xyz.be.customer.R.id.navHostFragment)
            as androidx.navigation.fragment.NavHostFragment).navController

    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }
}
