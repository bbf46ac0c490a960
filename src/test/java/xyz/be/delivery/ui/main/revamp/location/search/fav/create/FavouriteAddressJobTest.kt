package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.DeliveryMain
import xyz.be.customer.R
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryJobs
import xyz.be.delivery.ui.main.DeliveryScreen
import xyz.be.transport.TransportJobs.await
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.InputType
import xyz.be.delivery.ui.main.revamp.addstopinfo.ReceiverState
import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutocompleteStateUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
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

    private lateinit var activity: DeliveryActivity

    @Before
    fun openSearch() {
        xyz.be.delivery.MapStandIn() // the form's map preview (no Play services here)
        activity = DeliveryScreen.open()
        val booking = activity.getViewModel<PadBookingModel>()
        DeliveryScreen.nav(activity).navigate(R.id.mainFragment, DeliveryScreen.route())
        // The booking screen is ready once its fare is in.
        await { booking.fareBuilder.serviceListFlow.value.takeIf { it.isNotEmpty() } }
        booking.openLocationSearch(0, true)
    }

    private fun searchScreen(): LocationSearchViewModel {
        val screen = await { (DeliveryJobs.currentScreen(activity) as? LocationSearchFragment)?.takeIf { it.isResumed } }
        val search = screen.getViewModel<LocationSearchViewModel>()
        screen.lifecycleScope.launch {
            launch { search.currentStopInput.collect {} }
            launch { search.searchResults.collect {} }
            launch { search.favItemState.collect {} }
        }
        return search
    }

    private fun favouriteScreen(): EditFAVViewModel {
        val screen = await { DeliveryJobs.currentScreen(activity) as? CreateFAVScreen }
        val edit = screen.getViewModel<EditFAVViewModel>()
        screen.lifecycleScope.launch { launch { edit.receiverState.collect {} }; launch { edit.errorState.collect {} } }
        return edit
    }

    private fun form(edit: EditFAVViewModel) = await { (edit.receiverState.value as? ReceiverState.Data)?.data?.firstOrNull() }

    private fun contacts() = DeliveryMain.of(backend.server).contactsOf(DeliveryScreen.TOKEN)

    @Test
    fun aFavouriteIsCreatedListedAndEdited() {
        searchScreen().addFavorite()
        val create = favouriteScreen()
        // The address: picked on the search screen that the form opens.
        create.onTrailingClick(form(create), InputType.ADDRESS)
        val pick = searchScreen()
        val stop = await { (pick.currentStopInput.value as? StopInputState.Search)?.data?.firstOrNull() }
        pick.onStopClick(stop, "")
        pick.setStopQuery(stop, stop.searchText.withText("tan son nhat domestic"))
        val place = await { (pick.searchResults.value as? AutocompleteStateUI.Success)?.items?.firstOrNull() as? SuggestionUI.Main }
        pick.onSuggestClick(place)
        await { form(create).takeIf { it.address == place.address } }
        create.onChange(form(create), InputType.NAME, "Shop An")
        create.onChange(form(create), InputType.PHONE, "0912345678")
        create.submit()
        val saved = await { contacts().singleOrNull() }
        assertEquals(listOf("Shop An", "0912345678", place.address), listOf(saved["name"], saved["phone_no"], saved["address"]))

        // Listed in the search, and edited from there.
        DeliveryScreen.nav(activity).popBackStack(R.id.locationSearchFragment, false)
        val search = searchScreen()
        search.fetchFavorites()
        val item = await { (search.favItemState.value as? FavItemState.Success)?.data?.singleOrNull() }
        search.editFavorite(item)
        val edit = favouriteScreen()
        await { form(edit).takeIf { it.name == "Shop An" } }
        edit.onChange(form(edit), InputType.NAME, "Shop Binh")
        edit.submit()
        val edited = await { contacts().singleOrNull()?.takeIf { it["name"] == "Shop Binh" } }
        assertEquals(saved["address_id"], edited["address_id"])
    }
}
