/*
 * Drives the SOS and emergency-contact screens through Robolectric, tapping views as a person
 * would and asserting on the intents started, the dialogs shown and the user data kept in Data.
 * Each test builds its activity with sos() or Robolectric.buildActivity and adds the controller to
 * screens, so close() tears it down afterwards. Every lookup goes through await together with
 * textView and row. These walk the current view tree until the wanted text is shown, so loading
 * and server replies have settled before a tap. DeviceContacts, registered in signIn, answers both
 * the contacts listing and a phone lookup by contact id.
 */
package xyz.be.customer.emergency

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.emergency.addcontact.AddEmergencyContactActivity
import xyz.be.customer.emergency.sendcontact.SendContactFragment
import xyz.be.repository.BeUserRepository
import androidx.fragment.app.DialogFragment
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * The emergency screens of part customer-ui for a user signed in against the backend stand-in:
 * the SOS screen (EmergencyActivity, opened from the trip with its engagement id) calling the
 * police or an emergency contact and sending the trip status to device contacts, and the
 * emergency contacts screen (AddEmergencyContactActivity, from the profile menu) adding device
 * contacts and deleting one.
 */
@RunWith(RobolectricTestRunner::class)
class EmergencyJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * The Robolectric application context, used to grant permissions and to build the SOS intent.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Logs in by OTP through the app's repositories, as the OTP screen does; the device holds two contacts. */
    @Before
    fun signIn() {
        // This runs before each test, so each one starts signed in. The country-code check shows
        // the signed-in user is already in Data before any screen reads it.
        backend.signIn()
        assertEquals("+84", Data.getUserData()?.countryCode)
        // READ_CONTACTS is granted up front, so screens can read device contacts without a runtime
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registered under the contacts authority, so ContactsContract URIs resolve to this
        // provider. List order sets the ids: the first pair gets id 1 and the second gets id 2.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
            DeviceContacts(listOf("Binh Tran" to "0903 333-444", "An Nguyen" to "0901 111-222")))
    }

    /** Taps the SOS screen's card that shows [words] (its icon beside them). */
    private fun tapCard(screen: Activity, words: Int) {
        // await retries until a shown TextView with the card's text exists. The start compound
        // drawable must be set, which is the card's icon, so the tap lands on the card's label and
        // not on some other view with the same words.
        val label = await { textView(screen.window.decorView, screen.getString(words)) as? TextView }
        assertTrue(label.compoundDrawablesRelative[0] != null)
        TransportJobs.tapDebounced(label)
    }

    /** Taps a contact row where it is drawn, its name above its number. */
    private fun tapRow(row: View) {
        val name = row.findViewById<View>(R.id.tvName)
        // The row must already be laid out: its name has a height, and the phone view's top is at
        // or below the name's bottom. This means it is drawn name above number before the tap.
        assertTrue(name.height > 0 && row.findViewById<View>(R.id.tvPhone).top >= name.bottom)
        TransportJobs.tapDebounced(row)
    }

    /**
     * A depth-first search for the first shown TextView whose text equals text exactly, including
     * the root itself. isShown leaves out views hidden on their own or through an ancestor. It
     * returns null when nothing matches.
     */
    private fun textView(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textView(root.getChildAt(it), text) }
        else -> null
    }

    /** The list row under [root] that shows [text], once it is there. */
    private fun row(root: () -> View, text: String): View {
        // root is a lambda, so each attempt reads the tree as it is now (a sheet's view, or a list
        // after scrolling). From the matched text it climbs parents until the view whose parent is
        // the RecyclerView, which is the row. For example, tvName goes up to its row.
        var view = await { textView(root(), text) }
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * Opens the SOS screen with engagement id 7001, the id the trip-status confirmation is
     * expected to echo. setup() creates, starts and resumes the activity before get() returns it.
     */
    private fun sos(): AppCompatActivity = Robolectric.buildActivity(EmergencyActivity::class.java,
        Intent(app, EmergencyActivity::class.java).putExtra("engagement_id", "7001"))
            .also { screens += it }.setup().get()

    /**
     * Gives Unit when the fragment back stack is empty and null otherwise, so await can wait until
     * a pushed page has been popped.
     */
    private fun AppCompatActivity.backToFirstScreen() = Unit.takeIf { supportFragmentManager.backStackEntryCount == 0 }

    /**
     * Takes the next started intent off the shadow's queue and returns its data only when the
     * action is ACTION_VIEW. Any other action, or no intent at all, gives null.
     */
    private fun Activity.called() = shadowOf(this).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Closes every controller the test opened, taking each activity through pause, stop and
     * destroy.
     */
    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theSosScreenCallsThePolice() {
        val screen = sos()
        // The info text must already be filled when the screen opens, before any card is tapped.
        assertTrue(screen.findViewById<TextView>(R.id.tv_sos_info).text.isNotEmpty())
        tapCard(screen, R.string.sos_call_police)
        assertEquals(Uri.parse("tel:" + screen.getString(R.string.police_number)), screen.called())
    }

    @Test
    fun theSosScreenCallsAnEmergencyContact() {
        // The emergency contact is synced into the repository before the screen opens. await then
        // waits until Data lists it, so the contact sheet has a row to show.
        GlobalContext.get().get<BeUserRepository>()
            .syncContacts("""[{"name":"Mai Le","phone_no":"0905556677","country_code":"+84"}]""")
        val screen = sos()
        await { Data.getUserData()?.emergencyContacts?.takeIf { it.isNotEmpty() } }

        tapCard(screen, R.string.sos_call_emergency_contact)
        // The contact sheet is taken as the first DialogFragment on the screen's fragment manager,
        // once one exists.
        val sheet = await { screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull() }
        tapRow(row({ sheet.requireView() }, "Mai Le"))

        // The synced number is dialed exactly as it was stored.
        assertEquals(Uri.parse("tel:0905556677"), screen.called())
    }

    @Test
    fun withNoEmergencyContactADeviceContactIsSearchedAndCalled() {
        // With no emergency contact synced, the same card lists device contacts on the screen
        // itself. Waiting for the second device contact's row proves the list has loaded.
        val screen = sos()
        tapCard(screen, R.string.sos_call_emergency_contact)
        row({ screen.window.decorView }, "An Nguyen")

        // Typing binh filters the list. Waiting for the other contact's row to disappear proves
        // the filter has run before the match is tapped.
        screen.findViewById<EditText>(R.id.edt_search_tool_bar).setText("binh")
        await { Unit.takeIf { textView(screen.window.decorView, "An Nguyen") == null } }
        TransportJobs.tapDebounced(row({ screen.window.decorView }, "Binh Tran"))

        // The provider's number 0903 333-444 is dialed with the space and dash removed:
        // tel:0903333444.
        assertEquals(Uri.parse("tel:0903333444"), screen.called())
    }

    @Test
    fun theTripStatusIsSentToChosenDeviceContacts() {
        val screen = sos()
        tapCard(screen, R.string.sos_send_trip_status)
        // The contact chooser is found by its class name used as the fragment tag.
        await { screen.supportFragmentManager.findFragmentByTag(SendContactFragment::class.java.name) }

        TransportJobs.tapDebounced(row({ screen.window.decorView }, "An Nguyen"))
        TransportJobs.tapDebounced(screen.findViewById(R.id.btn_done))

        // The confirmation carries engagement 7001 from the intent and the chosen number without
        // formatting. After that the screen pops back to its first page.
        await { textView(screen.window.decorView, "Trip 7001 status sent to 0901111222") }
        await { screen.backToFirstScreen() }
    }

    @Test
    fun deviceContactsAreAddedAsEmergencyContactsAndOneIsDeleted() {
        val screen = Robolectric.buildActivity(AddEmergencyContactActivity::class.java)
            .also { screens += it }.setup().get()
        // v_info is visible while the user has no emergency contacts; the end of this test relies
        // on the same thing after the delete.
        await { screen.findViewById<View>(R.id.v_info)?.takeIf { it.visibility == View.VISIBLE } }

        // Add opens the device-contact picker. One contact is picked and the choice is confirmed
        // with done.
        TransportJobs.tapDebounced(screen.findViewById(R.id.btn_add_contact))
        TransportJobs.tapDebounced(row({ screen.window.decorView }, "An Nguyen"))
        TransportJobs.tapDebounced(screen.findViewById(R.id.btn_done))

        // Back on the list, which the server now holds.
        await { screen.backToFirstScreen() }
        // The added contact's row is found by its number with the formatting removed. Tapping it
        // raises a dialog, and its positive button deletes the contact.
        tapRow(row({ screen.window.decorView }, "0901111222"))
        TransportJobs.tapDebounced(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn_dialog_id))

        await { screen.findViewById<View>(R.id.v_info)?.takeIf { it.visibility == View.VISIBLE } }
        // Both the info view and an empty list in Data must hold, so the delete reached the stored
        // user data.
        assertEquals(emptyList<Any>(), Data.getUserData()!!.emergencyContacts)
    }

    @Test
    fun fiveEmergencyContactsLeaveNoRoomToAddAnother() {
        // Five contacts, named Contact 1 to Contact 5, with numbers 0900000001 to 0900000005.
        val five = JSONArray(
            (1..5).map {
                JSONObject().put("name", "Contact $it").put("phone_no", "090000000$it").put("country_code", "+84")
            }
        )
        GlobalContext.get().get<BeUserRepository>().syncContacts(five.toString())
        val screen = Robolectric.buildActivity(AddEmergencyContactActivity::class.java)
            .also { screens += it }.setup().get()

        // The fifth row, the list scrolled to it.
        val list = screen.findViewById<RecyclerView>(R.id.rv_add_contact)
        // The scroll sits inside the lambda, so each attempt scrolls again and row 4 gets bound
        // even if the list had not been laid out yet.
        row({ list.apply { scrollToPosition(4) } }, "Contact 5")
        // Five contacts is the count at which the add button must be disabled.
        assertFalse(screen.findViewById<View>(R.id.btn_add_contact).isEnabled)
    }

    @Test
    fun aTripStatusTheServerRefusesIsShownAndTheChoiceStays() {
        // An empty engagement id makes the server refuse the trip status. This screen is built
        // directly because sos() always passes 7001.
        val screen = Robolectric.buildActivity(EmergencyActivity::class.java,
            Intent(app, EmergencyActivity::class.java).putExtra("engagement_id", ""))
                .also { screens += it }.setup().get()
        tapCard(screen, R.string.sos_send_trip_status)
        TransportJobs.tapDebounced(row({ screen.window.decorView }, "An Nguyen"))
        TransportJobs.tapDebounced(screen.findViewById(R.id.btn_done))

        // The refusal text is searched for in the latest dialog's window. The chain gives null
        // while no dialog exists, so await keeps trying.
        await {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let {
                textView(it, "engagement_id and at least one phone_no are required")
            }
        }
        // The chooser stays on the back stack as one entry, so the contact already chosen is kept.
        assertEquals(1, screen.supportFragmentManager.backStackEntryCount)
    }
}

/** The device's address book: the contacts provider, holding [people] (name, number) with one number each. */
class DeviceContacts(private val people: List<Pair<String, String>>) : ContentProvider() {
    /**
     * Returning true reports the provider as ready once it is created.
     */
    override fun onCreate() = true

    /**
     * Answers two kinds of query. The contacts URI lists every person with ids 1 to n and a
     * has-phone flag of 1. Any other URI is treated as a phone lookup, and its first selection
     * argument is the contact id.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        args: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        val contacts = ContactsContract.Contacts.CONTENT_URI
        if (uri == contacts) {
            // With signIn's list this gives the rows (1, first name, 1) and (2, second name, 1).
            // The projection and selection are ignored.
            return MatrixCursor(
                arrayOf(
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER
                )
            )
                .apply { people.forEachIndexed { i, (name, _) -> addRow(arrayOf<Any>(i + 1, name, 1)) } }
        }
        // Phones: the numbers of the contact whose id is asked for.
        val cursor = MatrixCursor(
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER)
        )
        // A missing or non-numeric id returns the empty phone cursor.
        val id = args?.firstOrNull()?.toIntOrNull() ?: return cursor
        // Ids are 1-based, so id 2 reads people[1] and gives 0901 111-222 for signIn's list. An id
        // out of range adds no row.
        people.getOrNull(id - 1)?.let { cursor.addRow(arrayOf<Any>(id, it.second)) }
        return cursor
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
