/*
 * Runs the daily commute feature under Robolectric: each test opens HomeDailyCommuteActivity
 * through TransportDeepLinkActivity, then works through the view models scoped to that activity,
 * CreateNewPlanViewModel and PlansViewModel, or through its Compose and view screens. Plans are
 * made by filling the form, running the confirm steps and reading the result back from the plan
 * list, which the listed helper polls with a fresh page request until a plan appears. A
 * DeviceCalendar content provider under the calendar authority keeps events and reminders in
 * memory, so the calendar test can count and inspect what the app writes. Every opened activity is
 * kept in screens and closed after the test.
 */
package xyz.be.customer.dialycommute

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import xyz.be.transport.TransportJobs
import android.app.Application
import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertTrue
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.HomeDailyCommuteActivity
import xyz.be.customer.dialycommute.ui.search.DailyCommuteSearchActivity
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.newHome.enums.FocusMode
import org.koin.core.context.GlobalContext
import xyz.be.transport.BackendRule
import xyz.be.transport.presentation.deep_link.activity.TransportDeepLinkActivity
import xyz.be.transport.TransportJobs.await
import xyz.be.transport.TransportJobs.layOut

/**
 * Daily commute plans, from the daily_commute deep link: the plan list, the create form with its
 * fares, the confirm step, the schedule edit, a plan's detail and the pick-ups written to the
 * device calendar, against the backend stand-in. The screens' view models are the ones the
 * activity shares with its fragments.
 */
@RunWith(RobolectricTestRunner::class)
class DailyCommuteJobTest {

    /**
     * One backend for the whole class, started by the ClassRule before the first test.
     */
    companion object {
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    /**
     * An empty compose rule: the content comes from the activities each test starts itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The device calendar: one primary calendar; events and reminders kept in memory. */
    class DeviceCalendar : ContentProvider() {
        // Inserted events keyed by the id insert returns; a LinkedHashMap keeps insertion order,
        // so values.first() is the first event written.
        val events = LinkedHashMap<Long, ContentValues>()
        // Reminders in insertion order; they never enter events, so the event counts in the
        // calendar test ignore them.
        val reminders = mutableListOf<ContentValues>()
        // Event ids count up from 100, one per insert, and are never reused after a delete.
        private var nextId = 100L

        override fun onCreate() = true
        override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            args: Array<String>?,
            sort: String?
        ): Cursor {
            // Without a projection the cursor has only the _ID column; any URI other than the
            // calendars list returns no rows.
            val cursor = MatrixCursor(projection ?: arrayOf(CalendarContract.Calendars._ID))
            if (uri == CalendarContract.Calendars.CONTENT_URI) {
                // The calendars query gets one row: _ID 7, IS_PRIMARY 1 and the same text for
                // every other requested column; a null projection here makes the !! throw.
                cursor.addRow(projection!!.map {
                    when (it) {
                        CalendarContract.Calendars._ID -> 7L
                        CalendarContract.Calendars.IS_PRIMARY -> 1
                        else -> "me@example.com"
                    }
                })
            }
            return cursor
        }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // A reminder's id is its 1-based position, so the third reminder gets id 3.
            if (uri == CalendarContract.Reminders.CONTENT_URI) {
                reminders += values!!
                return ContentUris.withAppendedId(uri, reminders.size.toLong())
            }
            // Any other URI is stored as an event.
            val id = nextId++
            events[id] = values!!
            return ContentUris.withAppendedId(uri, id)
        }
        // The id comes from the URI's last segment; 1 row is reported only if that event existed,
        // and selection and arguments are ignored.
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
            if (events.remove(ContentUris.parseId(uri)) != null) 1 else 0
        // Updates change nothing and report 0 rows.
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /**
     * A getter, so each use reads the current application context.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The suffix comes from the application object's identity hash, so tests running on
        // different application instances normally use different tokens and do not see each
        // other's plans.
        GlobalContext.get().get<UserManager>().updateToken("token-commute-" + System.identityHashCode(app))
        // The form's own date range (a week from today): configs left by an earlier sign-in lack the commute gaps (read
        // as 0 days).
        Data.setConfigs(null)
    }

    /** The daily commute home that the deep link opens. */
    private fun openHome(link: String = "xyz.be.customer://daily_commute"): HomeDailyCommuteActivity {
        // The deep link screen does not show the home itself: it starts an intent, which is
        // checked to target HomeDailyCommuteActivity and then built as the home with the extras
        // the link put on it.
        val deepLink = Robolectric.buildActivity(
            TransportDeepLinkActivity::class.java,
            Intent(app, TransportDeepLinkActivity::class.java).putExtra("deep_link", link)
        ).also { screens += it }.setup().get()
        val intent = shadowOf(deepLink).nextStartedActivity
        assertEquals(HomeDailyCommuteActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(HomeDailyCommuteActivity::class.java, intent)
            .also { screens += it }.setup().get()
    }

    private fun place(name: String, address: String, latitude: Double, longitude: Double) = SearchResult().apply {
        this.name = name
        this.address = address
        this.latitude = latitude
        this.longitude = longitude
    }

    /** The create form as the screens fill it: both places, 07:30 and the days of [days] (0 = Sunday). */
    private fun fillForm(form: CreateNewPlanViewModel, days: Set<Int>) {
        form.updateLocations(
            place("Home", "1 Le Loi", 10.7769, 106.7009),
            place("Office", "9 Cong Hoa", 10.8231, 106.6297)
        )
        // 07:30 as milliseconds from midnight: (7 × 60 + 30) × 60,000 = 450 × 60,000 = 27,000,000.
        form.updateTimePickup((7 * 60 + 30) * 60_000L)
        // Toggles only the days in the set that the form has not disabled; a disabled day in the
        // set is left off without notice.
        form.stateFlow.value.repeatDays.forEachIndexed { index, day ->
            if (day.id in days && !day.disable) form.toggleDaySelection(index)
        }
    }

    /** The confirm step as its screen does it: a new ride request, the fares, the first vehicle chosen. */
    private fun confirm(home: HomeDailyCommuteActivity, form: CreateNewPlanViewModel) {
        // A fresh RideRequest goes in before the fares are calculated.
        form.setRideRequest(RideRequest())
        form.calculateFare(home)
        // Waits for the fares and takes the first vehicle offered; the detail test reads that
        // vehicle back as beBike.
        val vehicle = await { form.vehiclesLiveData.value }.first()
        // Vehicle type, then region and messages from the same vehicle, are all set before
        // createPlan.
        form.setVehicleType(vehicle.vehicleType)
        form.setRegionAndMessages(vehicle)
        form.createPlan()
    }

    /** The plan that the list shows once it is created (the list screen takes the create result). */
    private fun listed(home: HomeDailyCommuteActivity): PlanInfo {
        // Same owner as the screens, so this is the PlansViewModel the activity shares with its
        // fragments.
        val plans = ViewModelProvider(home)[PlansViewModel::class.java]
        return await {
            // While the list is empty, paging is reset, ON_GOING plans are requested again and the
            // thread sleeps 100 ms; the elvis yields null so await keeps polling. lastOrNull takes
            // the last plan in the list's order.
            plans.plansState.value.plans.lastOrNull()
                ?: null.also { plans.resetPagination(); plans.getPlansByStatus(PlanStatus.ON_GOING); Thread.sleep(100) }
        }
    }

    /** A plan made on the create and confirm screens; as the list then shows it. */
    private fun createPlan(home: HomeDailyCommuteActivity, days: Set<Int>): PlanInfo {
        val form = ViewModelProvider(home)[CreateNewPlanViewModel::class.java]
        fillForm(form, days)
        confirm(home, form)
        return listed(home)
    }

    /** The screens a test opened: closed after it, so no reply that they still wait for runs into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    @After fun close() = screens.forEach { it.close() }

    @Test
    fun theListWelcomesACustomerWithoutPlans() {
        val home = openHome()
        val plans = ViewModelProvider(home)[PlansViewModel::class.java]
        // The welcome is shown only to a customer without plans.
        val welcome = await { plans.welcomeState.value.takeIf { it.isShow == true } }
        assertEquals("Book your daily rides once", welcome.title)
        // A title and exactly three description lines.
        assertEquals(3, welcome.descriptions.size)
    }

    @Test
    fun theFormPricesBikeAndCarForTheRoute() {
        val form = ViewModelProvider(openHome())[CreateNewPlanViewModel::class.java]
        fillForm(form, setOf(1, 3, 5))
        // Fares are asked for with the application context rather than the activity.
        form.calculateFare(app)
        val vehicles = await { form.vehiclesLiveData.value }
        // Vehicle types 1 and 2, in that order.
        assertEquals(listOf(1, 2), vehicles.map { it.vehicleType })
    }

    /**
     * A plan made as a customer makes it: the list's Create plan; on the form, the places (as the search screen hands
     * them back), 07:30 on the clock, Monday to Friday and Next; on the confirm screen of a phone, the car's row, tapped
     * where it is drawn, and Create plan.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun aPlanMadeOnTheScreensIsListedWithItsPickUps() {
        val home = openHome()
        val plans = ViewModelProvider(home)[PlansViewModel::class.java]
        // Waits until the welcome shows and loading is over, so the Create plan button is on
        // screen.
        await(compose) { true.takeIf { plans.welcomeState.value.isShow == true && !plans.plansState.value.isLoading } }
        // Several nodes may carry the text; only the first clickable one is pressed.
        compose.onAllNodes(hasText("Create plan") and hasClickAction()).onFirst().performClick()
        // Searching the unmerged tree finds the tag even inside a merged node.
        await(compose) { compose.onAllNodes(hasTestTag("input_dropoff"), true).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("input_dropoff", useUnmergedTree = true).performClick()
        // Tapping the drop-off starts the search screen for a result; the test answers it directly
        // with both places as the search hands them back.
        val search = await { shadowOf(home).nextStartedActivityForResult }
        shadowOf(home).receiveResult(
            search.intent,
            Activity.RESULT_OK,
            Intent().putExtra("data_from_search_pick_up", place("Home", "1 Le Loi", 10.7769, 106.7009))
                .putExtra("data_from_search_drop_off", place("Office", "9 Cong Hoa", 10.8231, 106.6297))
        )
        compose.onNodeWithText("Pick-up time").performClick()
        // The pick-up time opens a platform TimePickerDialog, the latest dialog shown.
        val clock = ShadowDialog.getLatestDialog() as TimePickerDialog
        clock.updateTime(7, 30)
        TransportJobs.tapDrawn(clock.getButton(DialogInterface.BUTTON_POSITIVE))
        (1..5).forEach { compose.onNodeWithTag("btn_week_day_$it").performClick() }
        // Next moves on to the confirm step, whose fares are awaited below.
        compose.onNodeWithText("Next").performClick()

        val form = ViewModelProvider(home)[CreateNewPlanViewModel::class.java]
        await(compose) { form.vehiclesLiveData.value }
        // The confirm step's vehicle list is a RecyclerView in the activity's views, not a Compose
        // node.
        val list = home.findViewById<RecyclerView>(R.id.rcvNewVehicle)
        // Polls for the row whose texts include beCar.
        val car = await(compose) {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "beCar" in TransportJobs.texts(it) }
        }
        // Tapping the row's item view picks the car, checked as vehicle type 2 below.
        TransportJobs.tapDebounced(car.findViewById(R.id.llItemVehicle))
        compose.onNodeWithTag("btn_create_plan").performClick()
        val plan = listed(home)
        assertEquals(2, plan.vehicleType)
        assertEquals("07:30", plan.pickUpTime)
        // Days 1 to 5 with 0 as Sunday: Monday to Friday.
        assertEquals(listOf(1, 2, 3, 4, 5), plan.recurringDays)
        assertEquals("Office", plan.requestRideInfo?.dropOffAddress)
    }

    @Test
    fun anEditedScheduleIsTheOneThePlanIsMadeWith() {
        val home = openHome()
        val form = ViewModelProvider(home)[CreateNewPlanViewModel::class.java]
        fillForm(form, setOf(1))
        // The edit screen hands back Sundays only, at 18:00.
        val state = form.stateFlow.value
        // 18 × 3,600,000 = 64,800,000 ms is 18:00; start and end dates are kept from the form.
        form.updatePlanSchedule(18 * 3_600_000L, state.startDate, state.endDate,
            state.repeatDays.map { it.copy(isSelected = it.id == 0) })
        confirm(home, form)
        val plan = listed(home)
        assertEquals("18:00", plan.pickUpTime)
        assertEquals(listOf(0), plan.recurringDays)
    }

    /** A day added on the edit screen stays added when the app goes to the background and back before Save changes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun anEditedScheduleOutlivesTheAppGoingToTheBackground() {
        val home = openHome()
        // The last controller added is the home's, since openHome adds the deep link screen first;
        // it sends the activity to the background and back.
        val device = screens.last()
        val plans = ViewModelProvider(home)[PlansViewModel::class.java]
        await(compose) { true.takeIf { plans.welcomeState.value.isShow == true && !plans.plansState.value.isLoading } }
        compose.onAllNodes(hasText("Create plan") and hasClickAction()).onFirst().performClick()
        val form = ViewModelProvider(home)[CreateNewPlanViewModel::class.java]
        fillForm(form, setOf(1))
        compose.onNodeWithText("Next").performClick()
        await(compose) { form.vehiclesLiveData.value }
        compose.onNodeWithTag("btn_change_time").performClick()
        // In the schedule edit, Wednesday (day 3) is added to the Monday from fillForm.
        compose.onNodeWithTag("btn_week_day_3").performClick()
        // The whole background round trip, while the edit is still unsaved.
        device.pause().stop().start().resume()
        compose.onNodeWithText(home.getString(R.string.button_confirm_edit)).performClick()
        compose.onNodeWithTag("btn_create_plan").performClick()
        assertEquals(listOf(1, 3), listed(home).recurringDays)
    }

    @Test
    fun aStationFoundBySearchComesBackAsTheDropOff() {
        // This test uses its own fixed token.
        GlobalContext.get().get<UserManager>().updateToken("token-station")
        // As the create screen opens it: the pick-up set, the drop-off field focused.
        val intent = Intent(app, DailyCommuteSearchActivity::class.java)
            .putExtra(
                "ride_request",
                RideRequest().apply { setPickupAddress(place("Home", "1 Le Loi", 10.7769, 106.7009)) }
            )
            .putExtra("focus_mode", FocusMode.DROP_OFF)
        val search = Robolectric.buildActivity(DailyCommuteSearchActivity::class.java, intent)
            .also { screens += it }.setup().get()
        // Typing into the drop-off field starts a search; idling the main looper for a second lets
        // work the field posted with a delay run.
        search.findViewById<EditText>(R.id.edtDropOff).setText("tan son domestic")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val list = search.findViewById<RecyclerView>(R.id.rcvSearch)
        val row = await {
            // Lays the list out on each poll, so its children show the adapter's latest rows.
            layOut(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
                ArrayList<View>().also {
                    row.findViewsWithText(it, "Tan Son Nhat Domestic Terminal", View.FIND_VIEWS_WITH_TEXT)
                }.isNotEmpty()
            }
        }
        row.performClick()
        // The search screen sets its result for the caller rather than starting another screen.
        val result = await { shadowOf(search).resultIntent }
        val dropOff = result.getSerializableExtra("data_from_search_drop_off") as SearchResult
        // The drop-off's name and latitude come from the picked row.
        assertEquals(listOf("Tan Son Nhat Domestic Terminal", 10.8141), listOf(dropOff.name, dropOff.latitude))
        // The pick-up handed in with the intent comes back unchanged.
        assertEquals("Home", (result.getSerializableExtra("data_from_search_pick_up") as SearchResult).name)
    }

    @Test
    fun theDetailLinkShowsThePlansUpcomingRides() {
        // Every day of the week is selected, so the plan has routes on each day.
        val plan = createPlan(openHome(), setOf(0, 1, 2, 3, 4, 5, 6))
        // The detail link with the plan's id opens a second home, whose own PlansViewModel loads
        // that plan.
        val detail = ViewModelProvider(
            openHome("xyz.be.customer://daily_commute/detail?id=${plan.id}")
        )[PlansViewModel::class.java]
        val state = await { detail.planDetailState.value.takeIf { it.plan?.id == plan.id } }
        // Only routes whose pick-up timestamp, in seconds, is after now are expected, in the
        // plan's order.
        assertEquals(
            plan.routes.filter { it.pickUpTimesTamp.toLong() > System.currentTimeMillis() / 1000 }.map { it.routeId },
            state.routes!!.map { it.routeId }
        )
        assertEquals("beBike", state.vehicleName)
    }

    @Test
    fun pickUpsGoToTheDeviceCalendarAndLeaveItWhenThePlanIsTurnedOff() {
        // Registered under CalendarContract.AUTHORITY, so the app's calendar reads and writes
        // reach this provider.
        val calendar = Robolectric.buildContentProvider(DeviceCalendar::class.java)
            .create(ProviderInfo().apply { authority = CalendarContract.AUTHORITY }).get()
        // Both calendar permissions are granted before the plan is made.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val home = openHome()
        val plan = createPlan(home, setOf(0, 1, 2, 3, 4, 5, 6))
        val upcoming = plan.routes.filter { it.pickUpTimesTamp.toLong() > System.currentTimeMillis() / 1000 }
        // One event per upcoming route.
        await { calendar.events.takeIf { it.size == upcoming.size } }
        assertTrue(calendar.events.values.all { it.getAsString(CalendarContract.Events.TITLE) == "Ride to Office" })
        val first = Calendar.getInstance().apply {
            timeInMillis = calendar.events.values.first().getAsLong(CalendarContract.Events.DTSTART)
        }
        // DTSTART is cut to the minute by subtracting its remainder of 60,000 ms, then compared
        // with the first upcoming pick-up in seconds times 1000; for example 1,000,030,000 ms
        // becomes 1,000,020,000.
        assertEquals(upcoming.first().pickUpTimesTamp.toLong() * 1000, first.timeInMillis - first.timeInMillis % 60_000)

        // The event ids went back to the plan's rides (saved after the events are written: the detail is read until it
        // has them), and turning the plan off removes them.
        val plans = ViewModelProvider(home)[PlansViewModel::class.java]
        // Polls the detail until some route has a non-zero eventId, asking for the detail again
        // and sleeping 100 ms between tries.
        val saved = await {
            plans.planDetailState.value.plan?.takeIf { p -> p.routes.any { it.eventId != 0L } }
                ?: null.also { plans.getPlanDetail(plan.id); Thread.sleep(100) }
        }
        // The event ids saved on upcoming routes, in order, must match the provider's keys in
        // insertion order.
        assertEquals(calendar.events.keys.toList(), saved.routes.filter { it.isUpComingRoute() }.map { it.eventId })
        plans.turnOffPlan(home, saved)
        // Turning the plan off must delete every event it wrote.
        await { calendar.events.takeIf { it.isEmpty() } }
    }
}
