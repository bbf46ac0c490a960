package xyz.be.delivery.ui.revampv2.kyc

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.revampv2.home.PadHomeV2Screen
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubFragment
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import xyz.be.domain.entity.KycStatus
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/** The KYC status: checked by the seller club, warned about on the delivery home, opening the verification. */
@RunWith(RobolectricTestRunner::class)
class KycStatusJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The home's skeletons animate forever: the tests drive its clock by hand
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun signIn() = DeliveryJobs.signIn("token-kyc")

    /** Scrolls the home's list to its row [key], as far as a finger would, and answers the control drawn as [text]. */
    private fun scrollToRow(key: String, text: String) = await(compose) {
        runCatching {
            val list = hasScrollToKeyAction() and hasAnyDescendant(hasText("Pick up from"))
            compose.onNode(list).performScrollToKey(key)
            compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().assertExists()
        }.getOrNull()
    }

    /** Scrolls the home's list to its KYC warning row, once the warning is drawn. */
    private fun scrollToWarning() = scrollToRow("WARNING_KYC", "Verify your identity")

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun anUnverifiedUserSeesTheWarningOnTheHomeAndItOpensTheVerification() {
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        // The seller club, opened by its utility drawn on the home.
        TransportJobs.tap(compose, scrollToRow("UTILITY", "Seller club"))
        await(compose) { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
        activity.onBackPressed()

        val home = await(compose) { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }
        val kyc = home.getViewModel<KYCStatusViewModel>()
        val status = await(compose) { kyc.uiStatus.value as? KycUIStatus.Success }
        assertEquals(KycStatus.NOT_EXISTED, status.title.kycStatus)

        // The warning drawn on the home opens the verification.
        TransportJobs.tap(compose, scrollToWarning())
        val started = await {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == EKYCActivity::class.java.name }
        }
        assertEquals(KycStatus.NOT_EXISTED.status, started.getIntExtra("status", 0))
    }

    @Test
    fun aFreshHomeFetchesTheStatusAndShowsTheWarning() {
        compose.mainClock.autoAdvance = false
        DeliveryJobs.startDelivery(screens)
        // The warning row, below the inputs: the server's line about the status and the action to verify.
        scrollToWarning()
        compose.onNodeWithText("Verify your identity to send cash on delivery.").assertExists()
    }
}
