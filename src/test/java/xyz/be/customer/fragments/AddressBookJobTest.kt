package xyz.be.customer.fragments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import xyz.be.core.AppNavigator
import xyz.be.customer.AddSaveLocationActivity
import xyz.be.customer.R
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs

/**
 * The address book of part customer-ui for a user signed in against the backend stand-in: the book
 * (AddressBookV2Activity, as the profile menu opens it) adds Home, Work and other places from its rows, lists,
 * edits and deletes them; the naming form (AddToAddressBookActivity, as the map picker opens it with the place
 * chosen) saves them.
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val navigator get() = GlobalContext.get().get<AppNavigator>()

    @Before
    fun signIn() {
        backend.signIn()
    }

    /** The screen that [open] starts from a plain host. */
    private fun opened(open: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
        open(host)
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(
            Class.forName(intent.component!!.className) as Class<Activity>,
            intent
        ).also { screens += it }.setup().get()
    }

    private fun book() = opened { navigator.toNotificationsScreen(it) }

    /** The naming form as the map picker opens it for a place chosen there (request code 4: the book's). */
    private fun form(address: String, label: String = "", addressType: Int = -1, searchId: Int = 0) = opened {
        navigator.toMapAddressPicker(it, 118, address, label, 21.02, 105.85, "", true, addressType, searchId, 4)
    }

    /**
     * Types [name] (if any) into the form, taps Confirm where it is drawn (and, if [overLabel], Save in the prompt
     * about a label another place uses), waits for it to close with its result.
     */
    private fun save(form: Activity, name: String? = null, overLabel: Boolean = false) {
        name?.let { form.findViewById<View>(R.id.tvName).editText()!!.setText(it) }
        val confirm = form.findViewById<View>(R.id.bConfirm)
        TransportJobs.await { confirm.takeIf { it.isEnabled } }
        TransportJobs.tapDrawn(confirm)
        if (overLabel) {
            val prompt = TransportJobs.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            TransportJobs.tapDebounced(prompt.findViewById(R.id.positive_btn_dialog_id))
        }
        TransportJobs.await { form.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    /** Taps [row] of [book] where it is drawn; the map picker it opens hands [address] to the naming form. */
    private fun addFrom(book: Activity, row: Int, address: String, name: String? = null) {
        TransportJobs.tapDebounced(book.findViewById(row))
        val picker = shadowOf(book).nextStartedActivity
        assertEquals(AddSaveLocationActivity::class.java.name, picker.component!!.className)
        save(form(address, picker.getStringExtra("key_save_address_label").orEmpty(),
            picker.getIntExtra("address_type", 0), picker.getIntExtra("search_id", 0)), name)
    }

    /** Taps the saved-places row of [book] that shows [text]; the map picker it opens hands [address] to the form. */
    private fun editFrom(book: Activity, text: String, address: String): Activity {
        TransportJobs.tapDebounced(row(book, text))
        val picker = shadowOf(book).nextStartedActivity
        assertEquals(AddSaveLocationActivity::class.java.name, picker.component!!.className)
        return form(address, picker.getStringExtra("key_save_address_label")!!,
            picker.getIntExtra("address_type", 0), picker.getIntExtra("search_id", 0))
    }

    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() }
        }

    /** The saved-places row of [book] that shows [text], once it is there. */
    private fun row(book: Activity, text: String): View = TransportJobs.await { find(book.window.decorView, text) }

    private fun find(root: View, text: String): View? = when {
        root is ListView -> (0 until root.childCount).map { root.getChildAt(it) }
            .firstOrNull {
                it.findViewById<TextView>(R.id.tvAddress).text == text || it.findViewById<TextView>(
                    R.id.tvAddressName
                ).text == text
            }
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun homeWorkAndAPlaceAddedFromTheBooksRowsAreListedThere() {
        addFrom(book(), R.id.addressViewHome, "1 Tran Hung Dao")
        addFrom(book(), R.id.addressViewWork, "2 Le Loi")
        addFrom(book(), R.id.lltAddMore, "3 Hai Ba Trung", "Gym")
        val book = book()
        assertEquals(
            listOf("1 Tran Hung Dao", "2 Le Loi"),
            listOf(R.id.tvHomeAddress, R.id.tvWorkAddress).map { book.findViewById<TextView>(it).text.toString() }
        )
        assertEquals("3 Hai Ba Trung", row(book, "Gym").findViewById<TextView>(R.id.tvAddress).text)
    }

    @Test
    fun aSavedPlaceIsMovedOnTheMapFromTheBook() {
        save(form("1 Tran Hung Dao"), "Gym")
        // The book opens the map picker on the entry; the picker hands its label, type and id to the form.
        save(editFrom(book(), "Gym", "3 Le Loi"))
        val again = book()
        assertEquals("Gym", row(again, "3 Le Loi").findViewById<TextView>(R.id.tvAddressName).text)
        assertNull(find(again.window.decorView, "1 Tran Hung Dao"))
    }

    @Test
    fun aPlaceEditedToAnotherPlacesLabelIsSavedUnderItOnceConfirmed() {
        save(form("1 Tran Hung Dao"), "Gym")
        save(form("2 Le Loi"), "Pool")
        save(editFrom(book(), "Pool", "3 Hai Ba Trung"), "Gym", overLabel = true)
        val again = book()
        assertEquals("3 Hai Ba Trung", row(again, "Gym").findViewById<TextView>(R.id.tvAddress).text)
        assertNull(find(again.window.decorView, "Pool"))
    }

    @Test
    fun aSavedPlaceIsDeletedOnceConfirmed() {
        save(form("1 Tran Hung Dao"), "Gym")
        val book = book()
        TransportJobs.tapDebounced(row(book, "Gym").findViewById(R.id.ivRemove))
        compose.onNodeWithText(book.getString(R.string.delete)).performClick()
        TransportJobs.await {
            book.findViewById<View>(R.id.listViewSavedLocations).takeIf { it.visibility == View.GONE }
        }
    }
}
