package xyz.be.customer.newHome.fragment

import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.customer.social.SocialType
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: linked social accounts (LinkedSocialFragment's view model, as Koin makes it):
 * the list, linking Google to the signed-in user and unlinking it again.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedSocialJobTest {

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

    private fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
    }

    private fun LinkedSocialViewModel.googleLinked(): Boolean {
        val before = getLinkedSocialLiveData().value
        fetchLinkedSocial()
        return await { getLinkedSocialLiveData().value?.takeIf { it !== before } }
            .first { it.socialType == SocialType.GOOGLE }.isLinked
    }

    @Test
    fun googleIsLinkedThenUnlinked() {
        signIn()
        val linked: LinkedSocialViewModel = GlobalContext.get().get()
        assertEquals(false, linked.googleLinked())

        linked.linkSocial(SocialType.GOOGLE.value, "google-id-token")
        assertTrue(await { linked.getLinkSocialResultLiveData().value?.peekContent() }.isSuccess)
        assertEquals(true, linked.googleLinked())

        linked.unlinkSocial(SocialType.GOOGLE.value)
        await { linked.getUnlinkSocialResultLiveData().value?.peekContent() }
        assertEquals(false, linked.googleLinked())
    }
}
