package xyz.be.customer.newHome.fragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the profile tab's menu (ProfileFragment's view model, as Koin makes it) with its
 * items, the biometric switch kept by the backend, and log out ending the session there.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun theMenuItsBiometricSwitchAndLogOut() {
        backend.signIn(session = false)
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
