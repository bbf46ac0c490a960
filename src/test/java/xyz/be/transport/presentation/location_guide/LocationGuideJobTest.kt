package xyz.be.transport.presentation.location_guide

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.core.AppNavigator
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.location_guide.activity.LocationGuideActivity

/**
 * Pick-up guides (e.g. at an airport), opened by the navigator as the search screen opens them:
 * the guides near the point, one opened in its detail page and picked there.
 */
@RunWith(RobolectricTestRunner::class)
class LocationGuideJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aGuideOpensInDetailAndItsPlaceIsPickedThere() {
        compose.mainClock.autoAdvance = false
        backend.signIn()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        GlobalContext.get().get<AppNavigator>().toLocationGuide(host, "pickup", 21.2180, 105.8040, false, 14001)
        val guides = Robolectric.buildActivity(
            LocationGuideActivity::class.java,
            shadowOf(host).nextStartedActivity
        ).also { screens += it }.setup().get()

        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Noi Bai Terminal 2").fetchSemanticsNodes().takeIf { it.isNotEmpty() }
        }
        // The nearest guide comes first: its detail page.
        compose.onAllNodesWithText(guides.getString(R.string.location_guide_view_detail))[0].performClick()
        TransportJobs.settle(compose)
        val toDetail = shadowOf(guides).nextStartedActivityForResult
        assertEquals("noi-bai-t1", toDetail.intent.getStringExtra("place_id"))
        val detailClass = Class.forName(toDetail.intent.component!!.className) as Class<Activity>
        val detail = Robolectric.buildActivity(detailClass, toDetail.intent).also { screens += it }.setup().get()

        TransportJobs.await(compose) {
            compose.onAllNodesWithText("Noi Bai Terminal 1").fetchSemanticsNodes().takeIf { it.size >= 2 }
        }
        // The detail page is the last screen shown: its button is the last of that text.
        compose.onAllNodesWithText(
            detail.getString(R.string.location_guide_pick_up_here)
        ).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        TransportJobs.settle(compose)

        assertTrue(detail.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertEquals("noi-bai-t1", shadowOf(detail).resultIntent.getStringExtra("place_id"))
        // The guide screen hands the detail page's pick back to its caller.
        shadowOf(guides).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        assertTrue(guides.isFinishing)
        assertEquals("noi-bai-t1", shadowOf(guides).resultIntent.getStringExtra("place_id"))
    }
}
