package xyz.be.customer.newHome.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.BeFarSelectionActivity
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.transport.BackendRule
import xyz.be.utils.extype.BeLocation
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.layOut

/**
 * customer-home: the one-way or round-trip choice (BeFarSelectionFragment's view model, as Koin
 * makes it): a round trip is priced for the chosen return time; a trip that goes nowhere is
 * refused with the server's message; its screen (BeFarSelectionActivity) draws both choices.
 */
@RunWith(RobolectricTestRunner::class)
class BeFarSelectionJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aRoundTripIsPricedAndANowhereTripRefused() {
        val koin = GlobalContext.get()
        backend.signIn(session = false)
        val beFar: BeFarSelectionViewModel = koin.get()
        val saigon = BeLocation(10.7769, 106.7009)

        beFar.getPriceForChosenTime(saigon, BeLocation(10.9447, 106.8243), 2, 1_765_000_000.0)
        assertTrue(await { beFar.priceData.value }.price > 0.0)

        beFar.getPriceForChosenTime(saigon, saigon, 2, 1_765_000_000.0)
        assertEquals("The drop-off is too close to the pickup.", await { beFar.errorData.value?.peekContent() }.message)
    }

    /** The home keeps the services' round-trip options; the choice for a car then draws one way and round trip. */
    @Test
    fun theChoiceOffersTheOptionsTheHomeKept() {
        backend.signIn(session = false)
        Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()
        await { Data.getServiceConfig()?.beFarConfig }

        val ride = RideRequest().apply { vehicleType = 2 }
        val intent = BeFarSelectionActivity.newIntent(
            ApplicationProvider.getApplicationContext()
        ).putExtra("ride_request", ride)
        val screen = Robolectric.buildActivity(BeFarSelectionActivity::class.java, intent)
            .also { screens += it }.setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcvType)
        val names = await {
            layOut(screen.window.decorView)
            (0 until list.childCount).mapNotNull {
                list.getChildAt(it).findViewById<TextView>(R.id.tvBeFarTypeName)?.text?.toString()
            }
                .takeIf { it.size == 2 }
        }
        assertEquals(listOf(screen.getString(R.string.one_way), screen.getString(R.string.round_trip)), names)
    }
}
