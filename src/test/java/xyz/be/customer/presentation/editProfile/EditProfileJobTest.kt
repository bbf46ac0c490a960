package xyz.be.customer.presentation.editProfile

import android.app.DatePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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
 * user's, and they show in the profile tab's header and in the editor opened again; there the date of
 * birth opens the date picker and the address row the address screen.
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

    /** The text box of a field, where a finger taps it. */
    private fun EditProfileActivity.box(field: Int): EditText = findViewById<View>(field).findViewById(R.id.edtInput)

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aNewNameAndEmailAreSavedShownAgainAndThePhoneKept() {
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

        // The profile tab's header shows the new name.
        val (shell, menu) = TransportJobs.openProfileTab(screens)
        await { TransportJobs.layOut(shell.window.decorView); TransportJobs.texts(menu).takeIf { "Hoa Le" in it } }

        // The editor opened again shows them, each field with its label.
        val again = Robolectric.buildActivity(EditProfileActivity::class.java).also { screens += it }.setup().get()
        assertEquals(listOf("Hoa Le", "hoa.le@example.com"), listOf(again.box(R.id.btfName), again.box(R.id.btfEmail))
            .map { it.text.toString() })
        assertEquals(again.getString(R.string.edit_profile_label_dob),
            again.findViewById<View>(R.id.btfDOB).findViewById<TextView>(R.id.tvLabel).text.toString())

        // A tap on the date of birth opens the date picker, not the keyboard.
        TransportJobs.tapDebounced(again.box(R.id.btfDOB))
        val picker = ShadowDialog.getLatestDialog()
        assertTrue(picker is DatePickerDialog && picker.isShowing)
        assertFalse(again.box(R.id.btfDOB).hasFocus())
        picker.dismiss()

        // The address row opens the address screen.
        TransportJobs.tapDrawn(again.box(R.id.btfAddress))
        val address = await { shadowOf(again).nextStartedActivity }
        assertEquals(AddPlaceActivity::class.java.name, address.component?.className)
    }
}
