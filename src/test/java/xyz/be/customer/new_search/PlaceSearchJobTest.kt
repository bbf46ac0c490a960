package xyz.be.customer.new_search

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.AppNavigator
import xyz.be.backend.Transport
import org.robolectric.shadows.ShadowDialog
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.PickUpDropOffActivity
import xyz.be.customer.AskLocationActivity
import xyz.be.customer.ChangeDestinationActivity
import xyz.be.customer.ChangePickUpActivity
import xyz.be.customer.platform.location.BeAppLocationManager
import android.location.LocationManager
import xyz.be.customer.AddSaveLocationActivity
import xyz.be.customer.AddToAddressBookActivity
import xyz.be.customer.SelectLocationActivity
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.presentation.location_guide.activity.LocationGuideActivity
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.TransportJobs.await

/**
 * Picking places on the search screens (new_search) that the app's navigator opens, against the
 * backend stand-in, whose places are Transport's named places (the Tan Son Nhat terminals among
 * them).
 */
@RunWith(RobolectricTestRunner::class)
class PlaceSearchJobTest {

    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    private lateinit var host: ComponentActivity
    private lateinit var token: String

    @Before
    fun setUp() {
        // Signed in as the app's start signs in: the user and the server's configuration (the most saved places).
        token = backend.signIn()
        host = Robolectric.buildActivity(ComponentActivity::class.java).also { screens += it }.setup().get()
    }

    private val navigator: AppNavigator get() = GlobalContext.get().get()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()
            // Rows drop clicks for 900 ms of the clock (which starts near 0 here).
            .also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
    }

    /** The clickable view of the result list that shows [text] (a row, or a place in the saved row). */
    private fun shownAt(screen: Activity, text: String): View? {
        val list = screen.findViewById<RecyclerView>(R.id.rcvSearch)
        TransportJobs.layOut(list)
        val found = ArrayList<View>()
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var view: View? = found.firstOrNull() ?: return null
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun aPlaceFoundByAutocompleteIsHandedBackWithItsDetails() {
        navigator.toServiceSearch(host, 11001, 21, "Pick-up", "Add pick-up", "", null)
        val search = open(SelectLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        // A query longer than the no-result message's own text (its colour span is counted from the end).
        search.findViewById<EditText>(R.id.edtDropOff).setText("tan son nhat international terminal")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        await { shownAt(search, "Tan Son Nhat International Terminal") }.performClick()

        val chosen = await { shadowOf(search).resultIntent?.getSerializableExtra("search_result") as SearchResult? }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals(
            listOf("Tan Son Nhat International Terminal", "Truong Son, Tan Binh, Ho Chi Minh City"),
            listOf(chosen.name, chosen.address)
        )
        assertEquals(10.8185, chosen.latitude, 1e-6)
    }

    /** A customer in Ha Noi searching a service's place sees how far each place is from where they stand. */
    @Test
    fun aServiceSearchMeasuresFromTheCustomer() {
        TransportJobs.standAt(21.0285, 105.8542)
        navigator.toServiceSearch(host, 11001, 21, "Drop-off", "Add drop-off", "", null)
        val search = open(SelectLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        search.findViewById<EditText>(R.id.edtDropOff).setText("noi bai terminal 1")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Noi Bai Terminal 1 is 21.8 km from the centre of Ha Noi.
        await { shownAt(search, "21,8 km") }
    }

    @Test
    fun aPlaceToSaveGoesToTheAddressPickerUnderItsLabel() {
        navigator.toAddSaveLocationScreen(host, 3, RideRequest(), "DROP_OFF", false, null, null, "Gym")
        val save = open(AddSaveLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        save.findViewById<EditText>(R.id.edtDropOff).setText("tan son domestic")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        await { shownAt(save, "Tan Son Nhat Domestic Terminal") }.performClick()

        val picker = await { shadowOf(save).nextStartedActivityForResult }.intent
        assertEquals(AddToAddressBookActivity::class.java.name, picker.component?.className)
        assertEquals("Gym", picker.getStringExtra("key_save_address_label"))
        assertEquals(10.8141, picker.getDoubleExtra("current_latitude", 0.0), 1e-6)
    }

    @Test
    fun aSavedPlaceIsOfferedAndHandedBack() {
        // The saved places of the search screens, as the last fetch left them.
        Data.getUserData()!!.setUserSavedAddressesInSearch(listOf(SearchResult().apply {
            name = "Gym"; address = "3 Le Loi"; latitude = 10.7731; longitude = 106.7030; type = SearchResult.Type.SAVED
        }))
        navigator.toServiceSearch(host, 11001, 21, "Drop-off", "Add drop-off", "", null)
        val search = open(SelectLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        await { shownAt(search, "Gym") }.performClick()

        val chosen = await { shadowOf(search).resultIntent?.getSerializableExtra("search_result") as SearchResult? }
        assertEquals(listOf("Gym", "3 Le Loi"), listOf(chosen.name, chosen.address))
    }

    /** A saved home that the server lists ahead of two recommended places is offered right after them. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aSavedHomeListedAheadOfRecommendedPlacesIsOfferedAfterThem() {
        Data.getUserData()!!.setUserSavedAddressesInSearch(listOf(
            SearchResult().apply {
                name = "home"; address = "1 Le Loi"; latitude = 10.7769; longitude = 106.7009; type = SearchResult.Type.HOME
            },
            SearchResult().apply {
                name = "Ben Thanh Market"; address = "Le Loi"; latitude = 10.7725; longitude = 106.6980
                type = SearchResult.Type.RECOMMEND
            },
            SearchResult().apply {
                name = "Opera House"; address = "7 Lam Son"; latitude = 10.7766; longitude = 106.7031
                type = SearchResult.Type.RECOMMEND
            }
        ))
        navigator.toServiceSearch(host, 11001, 21, "Drop-off", "Add drop-off", "", null)
        val search = open(SelectLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        await { shownAt(search, "Ben Thanh Market") }

        // The saved row scrolls sideways; each place is nearly as wide as the screen.
        val row = search.findViewById<RecyclerView>(R.id.rvRecentAddress)
        val titles = (0..2).map {
            row.scrollToPosition(it)
            TransportJobs.layOut(row)
            TransportJobs.texts(row.findViewHolderForAdapterPosition(it)!!.itemView).single()
        }
        assertEquals(listOf("Ben Thanh Market", "Opera House", "Home"), titles)
    }

    @Test
    fun aPlaceGuideIsOfferedAtAnAirport() {
        TransportJobs.standAt(10.8141, 106.6640) // at Tan Son Nhat
        val ride = RideRequest().apply {
            setPickupAddress(
                SearchResult().apply {
                    name = "Tan Son Nhat Domestic Terminal"
                    address = "Truong Son"
                    latitude = 10.8141
                    longitude = 106.6640
                }
            )
        }
        navigator.toPickUpDropOffSearch(host, ride, "DROP_OFF", null, false, false)
        val search = open(PickUpDropOffActivity::class.java, shadowOf(host).nextStartedActivity)
        await { shownAt(search, "Pick-up points") }.performClick()

        val guide = await { shadowOf(search).nextStartedActivityForResult }.intent
        assertEquals(LocationGuideActivity::class.java.name, guide.component?.className)
        assertEquals(10.8141, guide.getDoubleExtra("latitude", 0.0), 1e-6)
    }

    private fun homeRide() = RideRequest().apply {
        setPickupAddress(
            SearchResult().apply { name = "Home"; address = "1 Le Loi"; latitude = 10.7769; longitude = 106.7009 }
        )
    }

    @Test
    fun aRecommendedDropOffCompletesTheRideAndOpensItsBooking() {
        TransportJobs.standAt(10.7769, 106.7009) // at the pick-up: no place's guide within reach
        navigator.toPickUpDropOffSearch(host, homeRide(), "DROP_OFF", null, false, false)
        val search = open(PickUpDropOffActivity::class.java, shadowOf(host).nextStartedActivity)
        await { shownAt(search, "Tan Son Nhat Domestic Terminal") }
        await { shownAt(search, "Tan Son Nhat International Terminal") }.performClick()

        val booking = await { shadowOf(search).nextStartedActivity }
        assertEquals(ConfirmBookingActivity::class.java.name, booking.component?.className)
        val ride = booking.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals(
            listOf("Home", "Tan Son Nhat International Terminal"),
            listOf(ride.getPickUpSearchResult()?.name, ride.getDropOffSearchResult()?.name)
        )
    }

    /** The search screen offers the place where the customer stands; tapped, it is the drop-off of the ride. */
    @Test
    fun whereTheCustomerStandsIsOfferedAsTheDropOff() {
        TransportJobs.standAt(10.8141, 106.6640) // at Tan Son Nhat
        navigator.toPickUpDropOffSearch(host, homeRide(), "DROP_OFF", null, false, false)
        val search = open(PickUpDropOffActivity::class.java, shadowOf(host).nextStartedActivity)
        await { shownAt(search, search.getString(R.string.current_location_title_search)) }.performClick()

        val booking = await { shadowOf(search).nextStartedActivity }
        assertEquals(ConfirmBookingActivity::class.java.name, booking.component?.className)
        val ride = booking.getParcelableExtra<RideRequest>("ride_request")!!
        assertEquals("Tan Son Nhat Domestic Terminal", ride.getDropOffSearchResult()?.name)
    }

    @Test
    fun theDestinationIsChangedToARecommendedPlace() {
        navigator.toRideEditor(host, 5, homeRide())
        val change = open(ChangeDestinationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        await { shownAt(change, "Tan Son Nhat International Terminal") }.performClick()

        val chosen = await { shadowOf(change).resultIntent?.getSerializableExtra("search_result") as SearchResult? }
        assertEquals(listOf("Tan Son Nhat International Terminal", 10.8185), listOf(chosen.name, chosen.latitude))
    }

    /** Opens the change pick-up screen of ride [engagementId] and types [query] into its drawn pick-up field. */
    private fun changePickUp(engagementId: String, query: String): ChangePickUpActivity {
        navigator.toEngagementRide(host, 7, homeRide(), "PICK_UP", engagementId)
        val change = open(ChangePickUpActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
        val field = change.findViewById<EditText>(R.id.edtPickUp)
        TransportJobs.tapDrawn(field)
        field.setText(query)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return change
    }

    /**
     * The row of the result list that shows [text], where the screen draws it (in a frame drawn first, as a phone draws
     * them: the list's sheet ends its slide in its draw, and takes taps while it slides).
     */
    private fun drawnRow(screen: Activity, text: String): View? {
        val root = screen.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        val found = ArrayList<View>()
        screen.findViewById<RecyclerView>(R.id.rcvSearch).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull { it.isShown && it.height > 0 }?.let { name ->
            generateSequence(name) { it.parent as? View }.first { it.findViewById<View>(R.id.imgSaveLocation) != null }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theBookmarkIconOfAResultOnTheChangePickUpScreenHandsThePlaceBack() {
        TransportJobs.standAt(10.7769, 106.7009)
        val change = changePickUp("e-1", "tan son domestic")
        val row = await { drawnRow(change, "Tan Son Nhat Domestic Terminal") }
        TransportJobs.tapDrawn(row.findViewById(R.id.imgSaveLocation))

        val chosen = await { shadowOf(change).resultIntent?.getSerializableExtra("search_result") as SearchResult? }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertEquals(listOf("Tan Son Nhat Domestic Terminal", 10.8141), listOf(chosen.name, chosen.latitude))
    }

    /** During a ride, a place found on the change pick-up screen and confirmed becomes the ride's pick-up. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun aNewPickUpIsConfirmedDuringTheRide() {
        TransportJobs.standAt(10.8150, 106.6645)
        val ride = Transport.of(backend.server).ride(token, "8301", 2, 10.8150, 106.6645, 10.7769, 106.7009)
        val change = changePickUp("8301", "tan son domestic")
        // The result tells how far it is from where the customer stands.
        await { drawnRow(change, "114 m • Truong Son") }
        TransportJobs.tapDrawn(await { drawnRow(change, "Tan Son Nhat Domestic Terminal") })
        // The dialog that asks to confirm the new pick-up.
        TransportJobs.tapDrawn(await {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.positive_btn_dialog_id)
        })

        await { change.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertEquals("Truong Son, Tan Binh, Ho Chi Minh City", ride.pickupAddress)
    }

    @Test
    fun aPlaceGivenWhenLocationIsOffBecomesTheCurrentLocation() {
        // The device's location is off, as BeAppLocationManager sees it (it keeps the first Application's manager).
        val manager = BeAppLocationManager::class.java.getDeclaredField("instance").apply {
            isAccessible = true
        }.get(null)
        val locations = shadowOf(
            manager.javaClass.getDeclaredField("locationManager").apply {
                isAccessible = true
            }.get(manager) as LocationManager
        )
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        try {
            navigator.toLocationPicker(host, 6, RideRequest(), "PICK_UP")
            val ask = open(AskLocationActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent)
            ask.findViewById<EditText>(R.id.edtPickUp).setText("noi bai terminal 2")
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            await { shownAt(ask, "Noi Bai Terminal 2") }.performClick()

            await { ask.takeIf { it.isFinishing } }
            assertEquals(Activity.RESULT_OK, shadowOf(ask).resultCode)
            val here = BeAppLocationManager.getLocationProvider().getLastLocation()!!
            assertEquals(listOf(21.2146, 105.8027), listOf(here.latitude, here.longitude))
        } finally { // location back on for the tests after this one
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        }
    }
}
