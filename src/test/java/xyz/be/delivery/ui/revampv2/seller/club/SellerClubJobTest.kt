package xyz.be.delivery.ui.revampv2.seller.club

import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.seller.club.create.SellerClubCreate
import xyz.be.delivery.ui.revampv2.seller.club.create.intro.IntroFragment
import xyz.be.delivery.ui.revampv2.seller.club.create.intro.IntroViewModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType
import xyz.be.delivery.ui.revampv2.seller.club.create.model.ShopClubRegisterResult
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
import xyz.be.transport.TransportJobs.await

/** The seller club, opened from the delivery home's utility, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SellerClubJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private var token = ""

    @Before
    fun signIn() {
        token = "token-club-" + System.nanoTime()
        DeliveryJobs.signIn(token)
    }

    /** The home's seller club utility opens the club's main board. */
    private fun openClub(): Pair<DeliveryActivity, ShopClubFragment> {
        val activity = DeliveryJobs.startDelivery()
        val home = activity.getViewModel<PadHomeViewModel>()
        val club = await {
            (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util?.firstOrNull { it.key == "seller_club" }
        }
        home.onUtilityItem(club)
        return activity to await { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
    }

    @Test
    fun aSellerReadsTheIntroRegistersAndSeesTheWelcome() {
        val (activity, board) = openClub()
        board.getViewModel<ShopClubViewModel>().onRegisterClub()
        val first = await { DeliveryJobs.currentScreen(activity) as? SellerClubCreate }
        first.openIntroFragment()
        val intro = await { DeliveryJobs.currentScreen(activity) as? IntroFragment }
        intro.getViewModel<IntroViewModel>().openRegisterClub()
        val create = await { (DeliveryJobs.currentScreen(activity) as? SellerClubCreate)?.takeIf { it !== first } }
        val form = await { (create.viewModel.uiState.value as? ShopClubRegisterResult.Success)?.data }
        create.viewModel.updateClubName("Lan Shop")
        create.viewModel.onOpenGoodsType(form.categoryOptions.filter { it.key == "food" })
        create.viewModel.onCheckedChange(form.orderFrequencyOptions.first())
        create.viewModel.onSubmit()

        val result = await { DeliveryJobs.currentScreen(activity) as? RegisterResultFragment }
        assertTrue(result.requireArguments().getString("registration_successful_title")!!.contains("Lan Shop"))
    }

    @Test
    fun aRegistrationWithoutGoodsOrFrequencyIsFlaggedAndNotSent() {
        val (activity, board) = openClub()
        board.getViewModel<ShopClubViewModel>().onRegisterClub()
        val create = await { DeliveryJobs.currentScreen(activity) as? SellerClubCreate }
        await { create.viewModel.uiState.value as? ShopClubRegisterResult.Success }
        create.viewModel.updateClubName("Lan Shop")
        create.viewModel.onSubmit()

        await { create.viewModel.goodsTypeErrorFlow.value.takeIf { it == ErrorType.EMPTY } }
        assertEquals(ErrorType.EMPTY, create.viewModel.orderTypeErrorFlow.value)
        assertFalse(isMember())
    }

    @Test
    fun aMembersBoardShowsTiersBenefitsChallengesAndPromotionsAndJoinsAChallenge() {
        register("Minh Store")
        repeat(25) {
            Delivery.of(backend.server).placeOrder(
                10.77,
                106.70,
                "1 Le Loi",
                10.80,
                106.72,
                "$it Hai Ba Trung",
                "Hoa",
                "0912345678"
            )
        }
        val club = openClub().second.getViewModel<ShopClubViewModel>()

        val tiers = await {
            (club.getTierBuzzState().value as? TierBuzzState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(3, tiers.size)
        await { club.getBenefitState().value as? BenefitState.Success }
        val challenges = await { (club.getChallengesState().value as? ChallengesStateV2.Success)?.data }
        await { club.getPromotionsState().value as? PromotionsStateV2.Success }

        // 25 orders make a Silver member: the board opens on Silver's page, its challenge (25 of 40) above the Member
        // one (done).
        assertEquals(listOf(25 to 40, 10 to 10), challenges.map { it.currentProgress to it.totalProgress })
        club.acceptChallenge(challenges.first()) // the board shows the success at once and resets it
        await {
            (club.getChallengesState().value as? ChallengesStateV2.Success)?.data?.first()?.takeIf { it.status == 1 }
        }
    }

    /** Whether the server knows this user as a member (its tier-info gives a tier). */
    private fun isMember(): Boolean {
        val connection = URL(
            backend.server.url() + "/be-anywhere/customer/seller-club/tier-info"
        ).openConnection() as HttpURLConnection
        connection.setRequestProperty("access_token", token)
        return connection.inputStream.bufferedReader().readText().contains("\"tier_rank\"")
    }

    /** A registration made earlier (the register screen's request). */
    private fun register(name: String) = DeliveryJobs.post(
        backend.server.url() + "/be-anywhere/customer/seller-club/register",
        token,
        """{"seller_club_name":"$name","registered_category":["food"],"registered_order_frequency":"1_5"}""")
}
