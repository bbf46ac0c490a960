package xyz.be.customer.newHome.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import xyz.be.customer.R
import xyz.be.customer.newHome.activity.LinkedSocialActivity
import xyz.be.customer.social.SocialType
import xyz.be.customer.social.UserSocial
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.drawnRect
import xyz.be.transport.TransportJobs.layOut
import xyz.be.transport.TransportJobs.tapDebounced
import xyz.be.transport.TransportJobs.tapDrawn
import xyz.be.transport.TransportJobs.texts

/**
 * customer-home: linked social accounts (LinkedSocialFragment's view model, as Koin makes it):
 * the list, linking Google to the signed-in user and unlinking it again; the screen
 * (LinkedSocialActivity) draws the accounts' rows.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedSocialJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private fun LinkedSocialViewModel.googleLinked(): Boolean {
        val before = getLinkedSocialLiveData().value
        fetchLinkedSocial()
        return await { getLinkedSocialLiveData().value?.takeIf { it !== before } }
            .first { it.socialType == SocialType.GOOGLE }.isLinked
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun googleIsLinkedThenUnlinked() {
        backend.signIn(session = false)
        val linked: LinkedSocialViewModel = GlobalContext.get().get()
        assertEquals(false, linked.googleLinked())

        linked.linkSocial(SocialType.GOOGLE.value, "google-id-token")
        assertTrue(await { linked.getLinkSocialResultLiveData().value?.peekContent() }.isSuccess)
        assertEquals(true, linked.googleLinked())

        linked.unlinkSocial(SocialType.GOOGLE.value)
        await { linked.getUnlinkSocialResultLiveData().value?.peekContent() }
        assertEquals(false, linked.googleLinked())
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theLinkedAccountsScreenListsThemTheLinkedOnesSwitchDrawnOn() {
        // A user of their own: Google linked here stays linked.
        backend.signIn("0912000333", session = false)
        val model: LinkedSocialViewModel = GlobalContext.get().get()
        model.linkSocial(SocialType.GOOGLE.value, "google-id-token")
        assertTrue(await { model.getLinkSocialResultLiveData().value?.peekContent() }.isSuccess)
        val open = LinkedSocialActivity.createIntent(
            ApplicationProvider.getApplicationContext()
        ).putExtra("title", "Linked accounts")
        val screen = Robolectric.buildActivity(LinkedSocialActivity::class.java, open)
            .also { screens += it }.setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rcv)
        val names = await {
            layOut(screen.window.decorView)
            (0 until list.childCount).mapNotNull {
                list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString()
            }
                .takeIf { it.contains("Google") }
        }
        assertEquals(listOf("Facebook", "Google"), names)
        // Google's switch (linked) and Facebook's (not) show their states in their art.
        val (facebook, google) = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<SwitchCompat>(R.id.imgSwitch)
        }
        assertEquals(listOf(false, true), listOf(facebook.isChecked, google.isChecked))
        assertNotEquals(facebook.thumbDrawable.current.constantState, google.thumbDrawable.current.constantState)

        // Facebook's switch starts Facebook's login; what it answers comes back through the fragment's callback.
        tapDrawn(facebook)
        assertEquals(FacebookActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        screen.supportFragmentManager.fragments.filterIsInstance<LinkedSocialFragment>().single()
            .onLoginSuccess(UserSocial("7", "facebook-token", null, null, null, SocialType.FACEBOOK))
        val facebookSwitch = {
            layOut(screen.window.decorView)
            list.getChildAt(0).findViewById<SwitchCompat>(R.id.imgSwitch)
        }
        // Linked, its switch asks to unlink it: OK signs out and the stand-in unlinks it.
        tapDrawn(await { facebookSwitch().takeIf { it.isChecked } })
        tapDebounced(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn_dialog_id))
        await { facebookSwitch().takeIf { !it.isChecked } }

        // Google unlinked too while Facebook's toast shows: its toast goes into the list already shown (as the same
        // toast, id 20, it takes the row's place), not over it.
        val googleSwitch = list.getChildAt(1).findViewById<SwitchCompat>(R.id.imgSwitch)
        tapDrawn(googleSwitch)
        tapDebounced(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn_dialog_id))
        val toasts = await {
            layOut(screen.window.decorView)
            texts(screen.window.decorView).filter { it.endsWith("linked.") }.takeIf { "Google is unlinked." in it }
        }
        assertEquals(listOf("Google is unlinked."), toasts)
        // The toast lies across the screen, its text and close button on one row, the text a row's padding (12dp) short
        // of the button.
        val toast = screen.window.decorView.findViewWithTag<View>("ToastAlert").findViewById<RecyclerView>(R.id.rcv)
        val (text, close) = listOf(R.id.textView, R.id.imgClose).map { drawnRect(toast.getChildAt(0).findViewById(it)) }
        assertEquals(screen.findViewById<View>(android.R.id.content).width, toast.width)
        val gap = 12 * screen.resources.displayMetrics.density
        assertTrue(text.right + gap <= close.left && text.top < close.bottom && close.top < text.bottom)
    }
}
