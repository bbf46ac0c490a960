package xyz.be.delivery.ui.main.revamp.addstopinfo

import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.BookingJobTest
import xyz.be.delivery.ui.main.DeliveryScreen
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import xyz.be.transport.TransportJobs
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import xyz.be.delivery.ui.main.revamp.giftcard.model.GiftInfoEvent
import xyz.be.delivery.ui.main.revamp.giftcard.model.ThemeSelectedStatus
import xyz.be.transport.BackendRule

/**
 * Stop details (AddStopInfoFragment over the activity's AddStopInfoModel), opened from the booking
 * screen of DeliveryActivity for its first stop, as the booking opens it (MainFragment.openDetail).
 */
@RunWith(RobolectricTestRunner::class)
class StopDetailsJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The screen's skeleton animates for ever: its clock is driven by hand.
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: DeliveryActivity
    private lateinit var details: AddStopInfoModel

    @Before
    fun openDetails() {
        compose.mainClock.autoAdvance = false
        activity = DeliveryScreen.open()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment,
            bundleOf("pick_up" to BookingJobTest.BEN_THANH, "drop_off" to BookingJobTest.TERMINAL.copy(name = "", phoneNo = "")))
        val main = TransportJobs.await(compose) { DeliveryJobs.currentScreen(activity) as? MainFragment }
        // The fare gives the service's COD limit that the details screen is opened with.
        TransportJobs.await(compose) { activity.getViewModel<PadBookingModel>().fareBuilder.serviceListFlow.value.takeIf { it.isNotEmpty() } }
        main.openDetail(0)
        val screen = TransportJobs.await(compose) { DeliveryJobs.currentScreen(activity) as? AddStopInfoFragment }
        details = screen.getViewModel()
    }

    private fun stop() = TransportJobs.await(compose) { (details.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull() }

    @Test
    fun theRecipientsDetailsAreTakenForTheStop() {
        details.onChange(stop(), InputType.NAME, "Binh")
        details.onChange(stop(), InputType.PHONE, "0987654321")
        details.setCurrentRequest(stop())
        details.updateFloor("3")
        details.updateCod(250_000)
        details.upsertGiftInfo(GiftInfoEvent.GiftSubmit(
            ThemeSelectedStatus.Success("birthday", "7", "An", "Happy birthday!", true, false, "0912345678", "")))
        // The goods: a weight and a category of those the service's fare offers, tapped on the stop's checkboxes.
        for (goods in listOf("small_false", "food_false"))
            TransportJobs.tap(compose, TransportJobs.await(compose) { compose.onAllNodesWithTag(goods).fetchSemanticsNodes().firstOrNull()?.let { compose.onNodeWithTag(goods) } })
        details.submit()
        // The stop comes back to the booking.
        val saved = TransportJobs.await(compose) { activity.getViewModel<PadBookingModel>().requestList.value?.singleOrNull()?.takeIf { it.name == "Binh" } }
        assertEquals(listOf("Binh", "0987654321", "3", 250_000, true, "Happy birthday!", listOf("small", "food")),
            listOf(saved.name, saved.phoneNo, saved.floor, saved.cod, saved.isGift, saved.giftNote,
                saved.commodityClassification!!.flatMap { type -> type.values.filter { it.selected }.map { it.key } }))
    }

    @Test
    fun aCodAboveTheServicesLimitIsRefused() {
        val refused = mutableListOf<Pair<Int, ErrorType>>()
        activity.lifecycleScope.launch { details.padCodLimitErrorFlow().collect { refused += it } }
        details.setCurrentRequest(stop())
        // The Standard service takes at most 2,000,000 over all stops.
        details.updateCod(2_500_000)
        assertEquals(2_500_000 to ErrorType.MAX_LIMIT, TransportJobs.await(compose) { refused.firstOrNull() })
        assertEquals(0, stop().cod)
    }
}
