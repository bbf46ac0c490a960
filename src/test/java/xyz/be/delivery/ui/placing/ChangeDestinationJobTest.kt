package xyz.be.delivery.ui.placing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import xyz.be.backend.Delivery
import xyz.be.customer.R
import xyz.be.transport.TransportJobs.await
import xyz.be.core.data.repository.UserRepository
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchPopularState
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.core.data.session.CachedData
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.placing.component.ChangeDestLocationActivity
import xyz.be.transport.BackendRule

/**
 * Changing the drop-off during the trip (PlaceOrderActivity's recipient row, then the location
 * search in ChangeDestLocationActivity) against the backend stand-in: the new place is quoted,
 * confirmed, and becomes the order's drop-off.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeDestinationJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private val orders get() = Delivery.of(backend.server)

    @Before fun signIn() = DeliveryJobs.signIn()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theDropOffIsMovedAfterTheExtraCostIsConfirmed() {
        val order = orders.placeOrder(21.03, 105.85, "1 Trang Tien", 21.02, 105.84, "5 Hue", "Minh", "0987654321")
        orders.acceptByDriver(order)
        // The payment options the home screen keeps (the confirm shows the order's one).
        GlobalContext.get().get<UserRepository>().savePaymentModes(
            listOf(PaymentOption(displayName = "Cash", paymentMethod = 1))
        )
        await { CachedData.getInstance().findMatchingOption("PAD", 1) }
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val screen = Robolectric.buildActivity(
            PlaceOrderActivity::class.java,
            PlaceOrderActivity.newIntent(context, order)
        ).also { screens += it }.setup().get()

        val popup = startChange(screen)
        // The location search (ChangeDestLocationActivity): the popular place nearest the order is picked.
        val search = Robolectric.buildActivity(ChangeDestLocationActivity::class.java, searchIntent)
            .also { screens += it }.setup().get()
        val fragment = await {
            search.supportFragmentManager.findFragmentById(R.id.navHostFragment)?.childFragmentManager?.fragments
                ?.firstOrNull() as? LocationSearchFragment
        }
        val places = fragment.getViewModel<LocationSearchViewModel>()
        fragment.lifecycleScope.launch {
            launch { places.currentStopInput.collect {} }
            launch { places.popularAddressState.collect {} }
        }
        val place = await {
            (places.popularAddressState.value as? LocationSearchPopularState.Success)?.data?.firstOrNull()
        }
        places.onPopularAddressClick(place)
        // The pick ends the search: the confirm shows on the trip screen.
        await { search.isFinishing.takeIf { it } }
        val confirm = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== popup } }
        click(confirm.window!!.decorView, context.getString(R.string.btn_primary_popup_confirm_change_dest))
        await { orders.dropOffOf(order).takeIf { it == place.address } }

        // A second change starts afresh (the first one's stored session is no obstacle).
        startChange(screen)
    }

    /** The location search the last change started. */
    private lateinit var searchIntent: android.content.Intent

    /**
     * The recipient row's change (offered once the tracking says the drop-off can change), confirmed: the location
     * search opens.
     */
    private fun startChange(screen: PlaceOrderActivity): android.app.Dialog {
        val rows = screen.findViewById<RecyclerView>(R.id.rvRecipients)
        val change = await {
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
            rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.btnChangeDest)
                ?.takeIf { it.visibility == View.VISIBLE && it.isEnabled }
        }
        val before = ShadowDialog.getLatestDialog()
        change.performClick()
        val popup = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== before } }
        click(popup.window!!.decorView, screen.getString(R.string.action_change_dest_confirm_continute))
        searchIntent = await { generateSequence { shadowOf(screen).nextStartedActivity }
            .firstOrNull { it.component?.className == ChangeDestLocationActivity::class.java.name } }
        return popup
    }

    @get:Rule val compose = createEmptyComposeRule()

    /** Clicks the button of a dialog that shows [text] (a view, or a Compose node). */
    private fun click(root: View, text: String) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        if (found.isNotEmpty()) found.first().performClick() else compose.onNodeWithText(text).performClick()
    }
}
