package xyz.be.customer.newHome.fragment

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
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
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.R
import xyz.be.customer.WebViewActivity
import xyz.be.customer.emergency.addcontact.AddEmergencyContactActivity
import xyz.be.customer.newHome.activity.LinkedSocialActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.activity.PresetMessageActivity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.texts

/**
 * customer-home: the profile tab's menu (ProfileFragment's view model, as Koin makes it) with its
 * items, the biometric switch kept by the backend, and log out ending the session there; the tab
 * (MainActivity's Profile, as a link opens it) draws the menu, whose rows open linked accounts and the support page.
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

    /**
     * The Account tab as a link opens it (MainActivity with the tab's fragment): its rows take taps where drawn; the
     * linked-accounts and emergency contacts rows open those screens, and Email support opens the support page, which
     * the web view loads.
     */
    @Test
    fun theProfileTabOpenedByALinkOpensLinkedAccountsAndTheSupportPage() {
        backend.signIn()
        val (shell, menu) = TransportJobs.openProfileTab(screens)

        /** Taps the row that shows [words] where it is drawn (the list scrolled to it); answers the screen opened. */
        fun open(vararg words: String): Intent {
            // The row's debounce takes clicks once the clock passes 0.9 s.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val row = await {
                (0 until menu.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                    menu.scrollToPosition(position)
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                    (0 until menu.childCount).map { menu.getChildAt(it) }
                        .firstOrNull { row -> row.isShown && texts(row).any { it in words } }
                }
            }
            while (shadowOf(shell).nextStartedActivity != null) Unit
            TransportJobs.tapDrawn(row)
            return await { shadowOf(shell).nextStartedActivity }
        }
        val linked = open("Linked accounts", "Tài khoản liên kết")
        assertEquals(LinkedSocialActivity::class.java.name, linked.component?.className)
        val contacts = open("Emergency contacts", "Liên hệ khẩn cấp")
        assertEquals(AddEmergencyContactActivity::class.java.name, contacts.component?.className)

        val support = open("Email support", "Hỗ trợ qua email")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, support).also { screens += it }.setup().get()
        val loaded = await { shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl }
        assertTrue(loaded, loaded.startsWith("https://support.example/"))
    }

    /** The profile's preset-messages link opens the Account tab, which opens the preset messages. */
    @Test
    fun theProfileLinkToPresetMessagesOpensThem() {
        backend.signIn()
        val link = Intent(ApplicationProvider.getApplicationContext(), DeepLinkActivity::class.java)
            .setData(Uri.parse("xyz.be.customer://profile/preset_messages"))
            .putExtra("open_inside_app", true)
        val router = Robolectric.buildActivity(DeepLinkActivity::class.java, link).also { screens += it }.setup().get()
        val intent = shadowOf(router).nextStartedActivity
        val shell = Robolectric.buildActivity(MainActivity::class.java, intent).also { screens += it }.setup().get()
        val opened = await { shadowOf(shell).nextStartedActivity }
        assertEquals(PresetMessageActivity::class.java.name, opened.component?.className)
    }
}
