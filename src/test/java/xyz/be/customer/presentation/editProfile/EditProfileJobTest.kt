package xyz.be.customer.presentation.editProfile

import android.view.View
import android.widget.EditText
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.customer.AddPlaceActivity
import xyz.be.customer.R
import xyz.be.domain.entity.UserEntity
import xyz.be.repository.BeUserRepository
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await
import xyz.be.utils.Result

/**
 * customer-app: edit the profile on its screen (EditProfileActivity) against the backend stand-in:
 * a malformed email keeps Save off, a new name and email are saved while the phone stays the
 * user's, and the address row opens the address screen.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /** Types into a text field of the screen; its checks run once typing pauses. */
    private fun EditProfileActivity.type(field: Int, text: String) {
        findViewById<View>(field).findViewById<EditText>(R.id.edtInput).setText(text)
        Thread.sleep(500)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aNewNameAndEmailAreSavedAndThePhoneKept() {
        backend.signIn()
        val users = GlobalContext.get().get<BeUserRepository>()
        val before = (users.logout() as Result.Success).data as UserEntity
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java).also { screens += it }.setup().get()
        val save = screen.findViewById<View>(R.id.btnSubmit)

        screen.type(R.id.btfName, "Hoa Le")
        screen.type(R.id.btfEmail, "hoa.le@example")
        assertEquals(false, save.isEnabled)
        screen.type(R.id.btfEmail, "hoa.le@example.com")
        assertEquals(true, save.isEnabled)
        TransportJobs.tapDrawn(save)
        await { screen.isFinishing.takeIf { it } }

        // BeUserRepository.logout() is the repository's profile read (reload_my_profile).
        val saved = (users.logout() as Result.Success).data as UserEntity
        assertEquals(
            listOf("Hoa Le", "hoa.le@example.com", before.phoneNumber),
            listOf(saved.userName, saved.userEmail, saved.phoneNumber)
        )

        // The address row opens the address screen.
        val again = Robolectric.buildActivity(EditProfileActivity::class.java).also { screens += it }.setup().get()
        TransportJobs.tapDrawn(again.findViewById<View>(R.id.btfAddress))
        val address = await { shadowOf(again).nextStartedActivity }
        assertEquals(AddPlaceActivity::class.java.name, address.component?.className)
    }
}
