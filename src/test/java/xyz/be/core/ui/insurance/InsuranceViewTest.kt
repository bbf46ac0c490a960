package xyz.be.core.ui.insurance

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.core.os.bundleOf
import org.junit.ClassRule
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import xyz.be.backend.DeliveryMain
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.BookingJobTest
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.BookingState
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The insurance blocks of the booking screen: the booking's three states and the opt-in block, and the delivery
 * booking screen's block against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceViewTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val attrs = Robolectric.buildAttributeSet().build()

    /** A tap, a second apart from the last one (the views ignore double taps). */
    private fun tap(view: View) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.performClick()
    }

    @Test
    fun bookingBlockShowsOnePanelPerStateAndReportsTaps() {
        val block = InsuranceBookingView(context, attrs)
        val taps = mutableListOf<InsuranceBookingStatus>()
        block.setOnClickInsurance { taps.add(it) }
        assertEquals(View.GONE, block.visibility)

        block.warningsMessage = "Not offered for this ride"
        block.selectedInsurance = InsuranceBookingStatus.NOT_AVAILABLE
        assertEquals(View.VISIBLE, block.visibility)
        assertEquals(View.VISIBLE, block.mBinding.disabledLayout.visibility)
        assertEquals("Not offered for this ride", block.mBinding.warningText.text.toString())

        // Unselected: only "buy now" answers.
        block.selectedInsurance = InsuranceBookingStatus.UN_SELECTED
        assertEquals(View.VISIBLE, block.mBinding.unselectedLayout.visibility)
        tap(block.mBinding.container)
        tap(block.mBinding.buyNowText)
        assertEquals(listOf(InsuranceBookingStatus.UN_SELECTED), taps)

        block.selectedInsurance = InsuranceBookingStatus.SELECTED
        tap(block.mBinding.container)
        assertEquals(InsuranceBookingStatus.SELECTED, taps.last())
        block.forceHidden = true
        assertEquals(View.GONE, block.visibility)
    }

    @Test
    fun theDeliveryBookingsInsuranceIsBoughtOnItsBlockAndGoesWithTheOrder() {
        val activity = DeliveryScreen.open()
        val booking: PadBookingModel = activity.getViewModel()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, bundleOf("pick_up" to BookingJobTest.BEN_THANH,
            "drop_off" to BookingJobTest.TERMINAL.copy(commodityClassification = BookingJobTest.GOODS)))
        // The Plus service's fare offers the goods insurance.
        booking.setServiceType(PadServiceType.PLUS)
        val screen = await { DeliveryJobs.currentScreen(activity) as? MainFragment }
        val block = screen.binding!!.bookLayout.insuranceBookingView
        DeliveryScreen.idle(3000)
        println("DEBUG insurance available=${booking.isInsuranceAvailable()} service=${booking.serviceTypeData.value} visible=${block.visibility} status=${block.selectedInsurance} optIn=${booking.insuranceOptInFlow.value} checked=${booking.getInsuranceOptIn().value}")
        await { block.takeIf { it.visibility == View.VISIBLE && it.selectedInsurance == InsuranceBookingStatus.UN_SELECTED } }

        tap(block.mBinding.buyNowText)
        await { block.takeIf { it.selectedInsurance == InsuranceBookingStatus.SELECTED } }
        await { booking.bookingStateLiveData.value?.first?.takeIf { it != BookingState.ADD_INFO } }
        screen.binding!!.bookLayout.btnPlaceOrder.performClick()
        val order = await { DeliveryMain.of(backend.server).ordersOf(DeliveryScreen.TOKEN).lastOrNull() }
        assertTrue(order.insured)
    }

    @Test
    fun optInChecksOnceThenAsksBeforeUnchecking() {
        val block = InsuranceView(context, attrs)
        val actions = mutableListOf<Pair<InsuranceAction, Boolean>>()
        block.setOnClickInsurance { action, enabled, _ -> actions.add(action to enabled) }

        tap(block.mBinding.titleText)
        assertEquals(InsuranceAction.CHECKED to true, actions.last())
        assertTrue(block.mBinding.checkIcon.isSelected)

        tap(block.mBinding.checkIcon)
        assertEquals(InsuranceAction.SHOW_POPUP to true, actions.last())
        assertTrue(block.mBinding.checkIcon.isSelected)
    }
}
