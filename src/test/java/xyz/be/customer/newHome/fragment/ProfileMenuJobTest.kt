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
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.core.user.UserManager
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the profile tab's menu (ProfileFragment's view model, as Koin makes it) with its
 * items, the biometric switch kept by the backend, and log out ending the session there.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuJobTest {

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

    @Test
    fun theMenuItsBiometricSwitchAndLogOut() {
        signIn()
        val profile: ProfileViewModel = GlobalContext.get().get()
        val rows = profile.getProfileMenuItems()
        rows.observeForever {}
        profile.getProfileMenu()
        val items = await { rows.value?.filterIsInstance<ProfileMenuItem>()?.takeIf { it.isNotEmpty() } }
        val tags = items.map { it.tag }
        assertTrue(tags.toString(), tags.containsAll(listOf(ProfileMenuTag.CALL_SUPPORT, ProfileMenuTag.EMAIL_SUPPORT, ProfileMenuTag.LOGOUT)))
        assertEquals("false", items.first { it.tag == ProfileMenuTag.BIOMETRIC }.value)

        profile.updateBiometric(true)
        assertEquals(true, await { profile.getBiometricResult().value?.peekContent() }.isEnable)
        profile.getProfileMenu()
        await { rows.value?.filterIsInstance<ProfileMenuItem>()?.firstOrNull { it.tag == ProfileMenuTag.BIOMETRIC && it.value == "true" } }

        // Log out: the session token is no longer taken by the backend.
        profile.logout()
        val users = GlobalContext.get().get<BeUserRepository>()
        await { (users.logout() as? Result.Error)?.throwable }
    }
}
