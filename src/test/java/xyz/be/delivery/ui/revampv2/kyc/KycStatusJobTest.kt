package xyz.be.delivery.ui.revampv2.kyc

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.revampv2.home.PadHomeV2Screen
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilState
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubFragment
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import xyz.be.domain.entity.KycStatus
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await

/** The KYC status: checked by the seller club, warned about on the delivery home, opening the verification. */
@RunWith(RobolectricTestRunner::class)
class KycStatusJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Before
    fun signIn() = DeliveryJobs.signIn("token-kyc")

    @Test
    fun anUnverifiedUserSeesTheWarningOnTheHomeAndItOpensTheVerification() {
        val activity = DeliveryJobs.startDelivery()
        val home = activity.getViewModel<PadHomeViewModel>()
        val club = await {
            (home.utilStateFlow.value as? PadHomeUtilState.Success)?.util?.firstOrNull { it.key == "seller_club" }
        }
        home.onUtilityItem(club)
        await { DeliveryJobs.currentScreen(activity) as? ShopClubFragment }
        activity.onBackPressed()

        val kyc = await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }.getViewModel<KYCStatusViewModel>()
        val status = await { kyc.uiStatus.value as? KycUIStatus.Success }
        assertEquals(KycStatus.NOT_EXISTED, status.title.kycStatus)

        kyc.showKycStatus()
        val started = await {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == EKYCActivity::class.java.name }
        }
        assertEquals(KycStatus.NOT_EXISTED.status, started.getIntExtra("status", 0))
    }

    @Test
    fun aFreshHomeFetchesTheStatusAndShowsTheWarning() {
        val activity = DeliveryJobs.startDelivery()
        val kyc = await { DeliveryJobs.currentScreen(activity) as? PadHomeV2Screen }.getViewModel<KYCStatusViewModel>()
        val status = await { kyc.uiStatus.value as? KycUIStatus.Success }
        assertEquals(KycStatus.NOT_EXISTED, status.title.kycStatus)
    }
}
