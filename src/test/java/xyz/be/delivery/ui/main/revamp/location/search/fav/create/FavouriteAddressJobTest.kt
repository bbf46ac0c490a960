package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import xyz.be.backend.DeliveryMain
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.transport.TransportJobs
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.transport.BackendRule

/**
 * Favourite addresses (CreateFAVScreen over EditFAVViewModel), opened from the address search of
 * the booking screen of DeliveryActivity: a new favourite is saved as a contact of the backend
 * stand-in, listed in the search, and edited in place.
 */
@RunWith(RobolectricTestRunner::class)
class FavouriteAddressJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    // The search and the form draw skeletons that animate for ever: the clock is driven by hand.
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: DeliveryActivity

    private fun <T> await(value: () -> T?): T = TransportJobs.await(compose, value)

    /** The screens the test opened: closed after it, so nothing they still run reaches the next test. */
    private val screens = mutableListOf<ActivityController<DeliveryActivity>>()

    @After fun close() = screens.forEach { it.close() }

    /** Taps the node drawn with [text] that takes a click. */
    private fun tapText(text: String) = tapFirst(hasText(text))

    /** Taps the first node drawn that [matches] and takes a click (in the tree as drawn, with [unmerged] nodes). */
    private fun tapFirst(matches: SemanticsMatcher, unmerged: Boolean = false) {
        val node = matches and hasClickAction()
        await { compose.onAllNodes(node, unmerged).fetchSemanticsNodes().firstOrNull() }
        TransportJobs.tap(compose, compose.onAllNodes(node, unmerged)[0])
    }

    /** Replaces the text of the form's field under the test tag [tag] (input_name, input_phone) by typing [text]. */
    private fun typeInto(tag: String, text: String) {
        val field = hasSetTextAction() and hasAnyAncestor(hasTestTag(tag))
        await { compose.onAllNodes(field).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(field)[0].performTextClearance()
        TransportJobs.settle(compose)
        compose.onAllNodes(field)[0].performTextInput(text)
        TransportJobs.settle(compose)
    }

    @Before
    fun openSearch() {
        compose.mainClock.autoAdvance = false
        xyz.be.delivery.MapStandIn() // the form's map preview (no Play services here)
        DeliveryJobs.signIn(DeliveryScreen.TOKEN)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = DeliveryActivity.createIntent(context, DeliveryJobs.HERE, false)
        activity = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().also { screens += it }.get()
        await { DeliveryJobs.destination(activity) }
        val booking = activity.getViewModel<PadBookingModel>()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, DeliveryScreen.route())
        // The booking screen is ready once its fare is in.
        await { booking.fareBuilder.serviceListFlow.value.takeIf { it.isNotEmpty() } }
        // The booking's add-stop text opens the address search, tapped where it is drawn once laid out.
        val add = await {
            (DeliveryJobs.currentScreen(activity) as? xyz.be.delivery.ui.main.MainFragment)?.binding
                ?.recipientAddressBinding?.tvAddRecipient?.takeIf { !it.rootView.isLayoutRequested }
        }
        TransportJobs.tapDrawn(add)
    }

    private fun searchScreen(): LocationSearchViewModel {
        val screen = await {
            (DeliveryJobs.currentScreen(activity) as? LocationSearchFragment)?.takeIf { it.isResumed }
        }
        return screen.getViewModel<LocationSearchViewModel>()
    }

    private fun favouriteScreen(): EditFAVViewModel {
        val screen = await { DeliveryJobs.currentScreen(activity) as? CreateFAVScreen }
        return screen.getViewModel<EditFAVViewModel>()
    }

    private fun form(edit: EditFAVViewModel) = await {
        (edit.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull()
    }

    private fun contacts() = DeliveryMain.of(backend.server).contactsOf(DeliveryScreen.TOKEN)

    /** Confirms the form: it closes by itself with its note, back on the search (its favourites listed again). */
    private fun confirm(): LocationSearchViewModel {
        tapText(activity.getString(R.string.confirm))
        await { DeliveryJobs.currentScreen(activity) as? LocationSearchFragment }
        val note = hasText(activity.getString(R.string.text_update_fav_success)) or
            hasText(activity.getString(R.string.text_create_fav_success))
        await { compose.onAllNodes(note).fetchSemanticsNodes().firstOrNull() }
        // (Its list reloads as the search shows again after a while on the form: here at once.)
        return searchScreen().also { it.fetchFavorites() }
    }

    /**
     * Fills the favourite form just opened (it opens empty, with no error shown): the address picked on the search it
     * opens, the name and phone typed, and confirms it; answers the address.
     */
    private fun fillForm(name: String, phone: String, query: String): String {
        val create = favouriteScreen()
        form(create)
        // Read once it has settled: the stored rows that it collects have come (the place picked last is not its own).
        DeliveryScreen.idle(1_000)
        val opened = form(create)
        assertEquals(listOf("", "", ""), listOf(opened.name.orEmpty(), opened.phoneNo.orEmpty(), opened.address))
        val errors = hasText(activity.getString(R.string.text_error_phone)) or
            hasText(activity.getString(R.string.fav_name_error))
        assertEquals(emptyList<Any>(), compose.onAllNodes(errors).fetchSemanticsNodes())
        val address = pickAddress(create, query)
        typeInto("input_name", name)
        typeInto("input_phone", phone)
        confirm()
        return address
    }

    /**
     * Picks the form's address: its map card (text_address) opens the search, whose stop's field is tapped and [query]
     * typed over what it shows, as a user selects it and types: emptied first, the search would drop the field's text
     * 330 ms later (removeStop), with whatever was typed since. The first place found for the query (not the results
     * of the text it showed) is tapped where it is drawn; answers its address, back on the form.
     */
    private fun pickAddress(create: EditFAVViewModel, query: String): String {
        tapFirst(hasAnyDescendant(hasTestTag("text_address")), unmerged = true)
        val pick = searchScreen()
        val field = hasSetTextAction()
        tapFirst(field)
        compose.onAllNodes(field)[0].performTextReplacement(query)
        TransportJobs.settle(compose)
        val place = await {
            val first = (pick.searchResults.value as? AutocompleteStateUI.Success)?.items?.firstOrNull()
            (first as? SuggestionUI.Main)?.takeIf {
                val row = hasText(it.addressName) and !field and hasClickAction()
                it.addressName.contains(query, ignoreCase = true) && compose.onAllNodes(row).fetchSemanticsNodes().any()
            }
        }
        tapFirst(hasText(place.addressName) and !field)
        await { form(create).takeIf { it.address == place.address } }
        return place.address
    }

    /** Clears the stop's field of the search: its favourites show (with what adds one) while it is empty. */
    private fun clearStopField() {
        await { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        TransportJobs.settle(compose)
    }

    @Test
    fun aFavouriteIsCreatedListedAndEdited() {
        // None yet: the row that adds one.
        searchScreen()
        clearStopField()
        tapText(activity.getString(R.string.action_add_fav))
        val address = fillForm("Shop An", "0912345678", "tan son nhat domestic")
        val saved = await { contacts().singleOrNull() }
        assertEquals(
            listOf("Shop An", "0912345678", address),
            listOf(saved["name"], saved["phone_no"], saved["address"])
        )

        // A second favourite, added from the listed one's "Add more" (it opens empty, not with the place picked last).
        val search = searchScreen()
        await { (search.favItemState.value as? FavItemState.Success)?.data?.singleOrNull() }
        clearStopField()
        tapText(activity.getString(R.string.fav_add_more))
        fillForm("Shop Binh", "0901234567", "noi bai terminal 2")
        val both = await { contacts().takeIf { it.size == 2 } }
        assertEquals(listOf("Shop An", "Shop Binh"), both.map { it["name"] })

        // The first one edited from its pen: it opens with its own address, not the place picked last; its phone
        // cleared and a new one typed, and a new address picked.
        await { (search.favItemState.value as? FavItemState.Success)?.data?.takeIf { it.size == 2 } }
        clearStopField()
        val pen = hasTestTag("edit_fav") and hasClickAction()
        val drawnPen = await {
            compose.onAllNodes(pen).fetchSemanticsNodes().firstOrNull()?.let { compose.onAllNodes(pen)[0] }
        }
        TransportJobs.tap(compose, drawnPen)
        val edit = favouriteScreen()
        assertEquals(address, await { form(edit).takeIf { it.name == "Shop An" } }.address)
        // An emptied name and a too-short phone: confirm shows each field's error and no COD dialog.
        typeInto("input_name", "")
        typeInto("input_phone", "0987")
        tapText(activity.getString(R.string.confirm))
        DeliveryJobs.noCodDialog(compose, activity, R.string.fav_name_error, R.string.pad_invalid_phone_fav)
        typeInto("input_name", "Shop An")
        typeInto("input_phone", "0987654321")
        val moved = pickAddress(edit, "tan son nhat international")
        confirm()
        val edited = await { contacts().firstOrNull()?.takeIf { it["phone_no"] == "0987654321" } }
        assertEquals(
            listOf(saved["address_id"], "Shop An", moved, "Shop Binh"),
            listOf(edited["address_id"], edited["name"], edited["address"], contacts()[1]["name"])
        )
    }
}
