package xyz.be.customer.newHome.fragment

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.ProfileMenuTag
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.LinkedSocialActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.texts
import xyz.be.transport.TransportJobs.layOut

/**
 * customer-home: the profile tab's menu (ProfileFragment's view model, as Koin makes it) with its
 * items, the biometric switch kept by the backend, and log out ending the session there; the tab
 * (MainActivity's Profile) draws the menu, whose linked-accounts row opens that screen.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theMenuItsBiometricSwitchAndLogOut() {
        backend.signIn(session = false)
        val profile: ProfileViewModel = GlobalContext.get().get()
        val rows = profile.getProfileMenuItems()
        rows.observeForever {}
        profile.getProfileMenu()
        val items = await { rows.value?.filterIsInstance<ProfileMenuItem>()?.takeIf { it.isNotEmpty() } }
        val tags = items.map { it.tag }
        assertTrue(
            tags.toString(),
            tags.containsAll(listOf(ProfileMenuTag.CALL_SUPPORT, ProfileMenuTag.EMAIL_SUPPORT, ProfileMenuTag.LOGOUT))
        )
        assertEquals("false", items.first { it.tag == ProfileMenuTag.BIOMETRIC }.value)

        profile.updateBiometric(true)
        assertEquals(true, await { profile.getBiometricResult().value?.peekContent() }.isEnable)
        profile.getProfileMenu()
        await {
            rows.value?.filterIsInstance<ProfileMenuItem>()?.firstOrNull {
                it.tag == ProfileMenuTag.BIOMETRIC && it.value == "true"
            }
        }

        // Log out: the session token is no longer taken by the backend.
        profile.logout()
        val users = GlobalContext.get().get<BeUserRepository>()
        await { (users.logout() as? Result.Error)?.throwable }
    }

    @Test
    fun theProfileTabDrawsItsMenuAndItsLinkedAccountsRowOpensThem() {
        backend.signIn()
        val shell = Robolectric.buildActivity(MainActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra("fragment_class_name", ProfileFragment::class.java.name)).also { screens += it }.setup().get()
        val menu = await {
            shell.supportFragmentManager.fragments.firstOrNull { it is ProfileFragment && it.isVisible }
                ?.view?.findViewById<RecyclerView>(R.id.rcv)
        }
        val linked = await {
            layOut(shell.window.decorView)
            (0 until menu.childCount).map { menu.getChildAt(it) }
                .firstOrNull { row -> texts(row).any { it == "Linked accounts" || it == "Tài khoản liên kết" } }
        }
        // The row's debounce takes clicks once the clock passes 0.9 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        while (shadowOf(shell).nextStartedActivity != null) Unit
        linked.performClick()
        val opened = await { shadowOf(shell).nextStartedActivity }
        assertEquals(LinkedSocialActivity::class.java.name, opened.component?.className)
    }
}
