package xyz.be.delivery.ui.revampv2.seller.club

import android.graphics.PixelFormat
import androidx.fragment.app.DialogFragment
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.ui.revampv2.seller.club.create.SellerClubCreate
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.revampv2.seller.club.create.result.RegisterResultFragment
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubFragment
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubViewModel
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesStateV2
import xyz.be.backend.Delivery
import xyz.be.delivery.DeliveryJobs
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/** The seller club, opened from the delivery home's utility, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SellerClubJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The club's skeletons animate forever: the tests drive the clock by hand
    @get:Rule val compose = createEmptyComposeRule()

    private var token = ""

    @Before
    fun signIn() {
        token = "token-club-" + System.nanoTime()
        DeliveryJobs.signIn(token)
    }

    /** The home's seller club utility, tapped where it is drawn, opens the club's main board. */
    private fun openClub(): Pair<DeliveryActivity, ShopClubFragment> {
        compose.mainClock.autoAdvance = false
        val activity = DeliveryJobs.startDelivery(screens)
        tapText("Seller club")
        return activity to await(compose) { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
    }

    /**
     * Swipes the screen's list up until the node drawn with [text] lies within the list's window (a node outside the
     * list, such as a bottom bar's button, is on screen as it is), and answers it.
     */
    private fun scrollTo(text: String) = await(compose) {
        val scrolls = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        val list = compose.onAllNodes(scrolls).onFirst()
        val node = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        val drawn = runCatching { node.fetchSemanticsNode() }.getOrNull()
        val inList = drawn != null && hasAnyAncestor(scrolls).matches(drawn)
        val listBottom = runCatching { list.fetchSemanticsNode().boundsInRoot.bottom }.getOrDefault(0f)
        if (drawn != null && (!inList || drawn.boundsInRoot.bottom <= listBottom)) node
        else {
            runCatching { list.performTouchInput { swipeUp() } } // until the list is drawn
            null
        }
    }

    /** Taps the node drawn with [text] once it is scrolled into view. */
    private fun tapText(text: String) = TransportJobs.tap(compose, scrollTo(text))

    /** Taps the node drawn with [text] on a sheet (its own window, above the screen's list) where it is drawn. */
    private fun tapOnSheet(text: String) {
        val node = hasText(text) and hasClickAction()
        await(compose) { compose.onAllNodes(node).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tapDrawn(compose, compose.onAllNodes(node).onFirst())
    }

    /** On the board, the register card opens the register screen. */
    private fun openRegister(activity: DeliveryActivity): SellerClubCreate {
        tapText("Register now")
        return await(compose) { DeliveryJobs.currentScreen(activity) as? SellerClubCreate }
    }

    /** Types [name] into the register screen's shop name field. */
    private fun typeName(name: String) {
        scrollTo("Shop name").performTextInput(name)
        TransportJobs.settle(compose)
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aSellerRegistersFromTheBoardsCardAndSeesTheWelcome() {
        val (activity, _) = openClub()
        val create = openRegister(activity)
        tapText("1-5 orders a day")
        typeName("Lan Shop")
        // The goods types are ticked on their sheet, which hides the form behind it (the app's opaque surface).
        tapText("Goods type")
        tapOnSheet("Food")
        val sheet = create.childFragmentManager.findFragmentByTag("BeBottomSheetGoodTypeChooser") as DialogFragment
        assertEquals(PixelFormat.OPAQUE, sheet.requireView().background?.opacity)
        tapOnSheet("Confirm")
        await(compose) { true.takeIf { compose.onAllNodes(hasText("Confirm")).fetchSemanticsNodes().isEmpty() } }
        // The form's goods type shows the type chosen.
        await(compose) { compose.onAllNodes(hasText("Food")).fetchSemanticsNodes().firstOrNull() }
        tapText("Confirm and register")

        val result = await(compose) { DeliveryJobs.currentScreen(activity) as? RegisterResultFragment }
        assertTrue(result.requireArguments().getString("registration_successful_title")!!.contains("Lan Shop"))
        // Continue goes back to the club's board, not to the register screen.
        tapText("Continue")
        await(compose) { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
    }

    @Test
    fun aRegistrationWithoutGoodsOrFrequencyIsFlaggedAndNotSent() {
        val (activity, _) = openClub()
        val create = openRegister(activity)
        typeName("Lan Shop")
        tapText("Confirm and register")

        await(compose) { create.viewModel.goodsTypeErrorFlow.value.takeIf { it == ErrorType.EMPTY } }
        assertEquals(ErrorType.EMPTY, create.viewModel.orderTypeErrorFlow.value)
        // The form shows both errors.
        for (error in listOf("Please choose a goods type", "Please choose the number of orders per day"))
            await(compose) { compose.onAllNodes(hasText(error)).fetchSemanticsNodes().firstOrNull() }
        assertFalse(isMember())
    }

    @Test
    fun aMembersBoardShowsTiersBenefitsChallengesAndPromotionsAndJoinsAChallenge() {
        register("Minh Store")
        repeat(25) {
            Delivery.of(backend.server)
                .placeOrder(10.77, 106.70, "1 Le Loi", 10.80, 106.72, "$it Hai Ba Trung", "Hoa", "0912345678")
        }
        val club = openClub().second.getViewModel<ShopClubViewModel>()

        val tiers = await(compose) {
            (club.getTierBuzzState().value as? TierBuzzState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(3, tiers.size)
        await(compose) { club.getBenefitState().value as? BenefitState.Success }
        val challenges = await(compose) { (club.getChallengesState().value as? ChallengesStateV2.Success)?.data }
        await(compose) { club.getPromotionsState().value as? PromotionsStateV2.Success }

        // 25 orders make a Silver member: the board opens on Silver's page, its challenge (25 of 40) above the Member
        // one (done).
        assertEquals(listOf(25 to 40, 10 to 10), challenges.map { it.currentProgress to it.totalProgress })
        // The first challenge's card draws its accept control (the only one: the Member challenge is done).
        tapText("Accept")
        await(compose) {
            (club.getChallengesState().value as? ChallengesStateV2.Success)?.data?.first()?.takeIf { it.status == 1 }
        }
    }

    /** Whether the server knows this user as a member (its tier-info gives a tier). */
    private fun isMember(): Boolean {
        val connection = URL(backend.server.url() + "/be-anywhere/customer/seller-club/tier-info")
            .openConnection() as HttpURLConnection
        connection.setRequestProperty("access_token", token)
        return connection.inputStream.bufferedReader().readText().contains("\"tier_rank\"")
    }

    /** A registration made earlier (the register screen's request). */
    private fun register(name: String) = DeliveryJobs.post(
        backend.server.url() + "/be-anywhere/customer/seller-club/register", token,
        """{"seller_club_name":"$name","registered_category":["food"],"registered_order_frequency":"1_5"}""")
}
