package xyz.be.delivery.ui.revampv2.seller.club

import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.Backend
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.ui.revampv2.DeliveryJobs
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

/** The seller club, opened from the delivery home's utility, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SellerClubJobTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            System.setProperty("be.backend", backend.url())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("be.backend")
            backend.stop()
        }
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
        val club = DeliveryJobs.await { (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util?.firstOrNull { it.key == "seller_club" } }
        home.onUtilityItem(club)
        return activity to DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
    }

    @Test
    fun aSellerReadsTheIntroRegistersAndSeesTheWelcome() {
        val (activity, board) = openClub()
        board.getViewModel<ShopClubViewModel>().onRegisterClub()
        val first = DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? SellerClubCreate }
        first.openIntroFragment()
        val intro = DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? IntroFragment }
        intro.getViewModel<IntroViewModel>().openRegisterClub()
        val create = DeliveryJobs.await { (DeliveryJobs.currentScreen(activity) as? SellerClubCreate)?.takeIf { it !== first } }
        val form = DeliveryJobs.await { (create.viewModel.uiState.value as? ShopClubRegisterResult.Success)?.data }
        create.viewModel.updateClubName("Lan Shop")
        create.viewModel.onOpenGoodsType(form.categoryOptions.filter { it.key == "food" })
        create.viewModel.onCheckedChange(form.orderFrequencyOptions.first())
        create.viewModel.onSubmit()

        val result = DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? RegisterResultFragment }
        assertTrue(result.requireArguments().getString("registration_successful_title")!!.contains("Lan Shop"))
    }

    @Test
    fun aRegistrationWithoutGoodsOrFrequencyIsFlaggedAndNotSent() {
        val (activity, board) = openClub()
        board.getViewModel<ShopClubViewModel>().onRegisterClub()
        val create = DeliveryJobs.await { DeliveryJobs.currentScreen(activity) as? SellerClubCreate }
        DeliveryJobs.await { create.viewModel.uiState.value as? ShopClubRegisterResult.Success }
        create.viewModel.updateClubName("Lan Shop")
        create.viewModel.onSubmit()

        DeliveryJobs.await { create.viewModel.goodsTypeErrorFlow.value.takeIf { it == ErrorType.EMPTY } }
        assertEquals(ErrorType.EMPTY, create.viewModel.orderTypeErrorFlow.value)
        assertFalse(isMember())
    }

    /** Whether the server knows this user as a member (its tier-info gives a tier). */
    private fun isMember(): Boolean {
        val connection = URL(backend.url() + "/be-anywhere/customer/seller-club/tier-info").openConnection() as HttpURLConnection
        connection.setRequestProperty("access_token", token)
        return connection.inputStream.bufferedReader().readText().contains("\"tier_rank\"")
    }
}
