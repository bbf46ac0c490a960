/*
 * Tests the tip for a finished trip through TipForDriverModel, taken from Koin, and through
 * PlaceOrderActivity's tip block. They also test PreTipViewModel's config, which is fed PreTipData
 * directly with no server. The first test fetches the trip detail, picks and sends a tip, fetches
 * again, and then expects a second tip to be refused. The second test places an order that a
 * driver accepts, opens its screen, taps a chip and the Compose send button, and reads the
 * screen's own model. await polls its block until it returns non-null and hands back that value.
 */
package xyz.be.core.ui.tipfordriver

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.backend.Delivery
import xyz.be.customer.R
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.core.ui.pretip.PreTipViewModel
import xyz.be.core.ui.widget.TipForDriverView
import xyz.be.model.pretip.PreTipData
import xyz.be.model.pretip.PreTipSuggestion
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/**
 * The tip block of a finished trip (TipForDriverModel, as the trip screen gets it from core's Koin
 * module) against the backend stand-in, and the pre-tip of the booking (PreTipViewModel).
 */
@RunWith(RobolectricTestRunner::class)
class TipForDriverTest {

    companion object {
        /**
         * A JUnit class rule, so one backend serves every test of this class.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var model: TipForDriverModel

    @Before
    fun setUp() {
        backend.coreClient("token-tip", "42")
        // The model is resolved only after coreClient has run, in each test, rather than when the
        // field is declared.
        model = GlobalContext.get().get()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun tipDetailThenTipThenTheServerRefusesASecondTip() {
        model.setEngagementId(7001)
        model.fetchTipDetail()
        // The third element of the detail state holds the suggestions; await waits until it has at
        // least one.
        val suggestions = await { model.detailStateLiveData.value?.third?.takeIf { it.isNotEmpty() } }
        assertEquals(true, model.tipAvailableLiveData.value)
        assertEquals("Tip", model.tipButtonText)

        // Picking the second suggestion sets selectedIndex to 1; a successful submit resets it to
        // -1.
        model.selectItem(suggestions[1])
        assertEquals(1, model.selectedIndex)
        model.submitTipForDriver()
        assertEquals(SubmitTipStatus.SUCCESS, await { model.submitStatusLiveData.value?.peekContent() })
        assertEquals(-1, model.selectedIndex)

        // The trip now shows the tip given, and takes no other.
        model.fetchTipDetail()
        // Matching on the sent amount skips the older detail that the LiveData still holds until
        // the new fetch arrives.
        val detail = await { model.detailStateLiveData.value?.first?.takeIf { it.amount == suggestions[1].amount } }
        assertEquals(TipForDriverView.Status.HAS_TIP.id, detail.status)
        assertFalse(model.tipAvailableLiveData.value!!)

        model.selectItem(model.detailStateLiveData.value!!.third!![0])
        model.submitTipForDriver()
        // SUCCESS is filtered out because the LiveData keeps the first submit's result until the
        // refusal replaces it.
        assertEquals(SubmitTipStatus.TIP_NOT_AVAILABLE,
            await { model.submitStatusLiveData.value?.peekContent()?.takeIf { it != SubmitTipStatus.SUCCESS } })
    }

    @Test
    fun aTipIsChosenAndSentFromTheDeliveryOrdersScreen() {
        DeliveryJobs.signIn()
        val orders = Delivery.of(backend.server)
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = PlaceOrderActivity.newIntent(context, order)
        val screen = Robolectric.buildActivity(PlaceOrderActivity::class.java, intent)
            .also { screens += it }.setup().get()

        // The order's tip block offers the trip's amounts; the second is picked and sent.
        val chips = screen.findViewById<TipForDriverView>(R.id.tipView).findViewById<ViewGroup>(R.id.llTipSuggestion)
        // The chips are only clicked once all three suggestion views are in the row.
        await { chips.takeIf { it.childCount == 3 } }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        chips.getChildAt(1).performClick()
        // The send button is the Compose node with the text "Tip", the same text the first test
        // read from tipButtonText.
        await { runCatching { compose.onNodeWithText("Tip").assertExists() }.getOrNull() }.performClick()

        // The stand-in keeps the tip: the trip's detail, fetched again, shows the amount given.
        val tip = screen.getViewModel<TipForDriverModel>()
        await { tip.detailStateLiveData.value?.first?.takeIf { it.status == TipForDriverView.Status.HAS_TIP.id } }
        // 20000 is the amount the test expects for the second chip, the one it clicked.
        assertEquals(20000, tip.detailStateLiveData.value!!.first!!.amount)
    }

    @Test
    fun preTipOffersSuggestionsOnlyWhileEnabled() {
        val preTip = PreTipViewModel()
        val suggestions = listOf(PreTipSuggestion(1, 10000, "a.png"), PreTipSuggestion(2, 20000, "b.png"))
        preTip.updateFromResponse(PreTipData(true, 0, null, suggestions))
        // The config's suggestions carry the amounts in name as Long values, 10000 and 20000, not
        // the ids 1 and 2.
        assertEquals(listOf(10000L, 20000L), preTip.getConfig().value!!.preTipSuggestion!!.map { it.name })

        preTip.updateDisabledMessage("Tips are off for this trip")
        assertFalse(preTip.getConfig().value!!.preTipAvailable)

        // A response whose first field is null yields an empty suggestion list even though two
        // suggestions are passed, and it keeps the message it is given.
        preTip.updateFromResponse(PreTipData(null, 0, "Not in this city", suggestions))
        assertTrue(preTip.getConfig().value!!.preTipSuggestion!!.isEmpty())
        assertEquals("Not in this city", preTip.getConfig().value!!.disabledMessage)
    }
}
