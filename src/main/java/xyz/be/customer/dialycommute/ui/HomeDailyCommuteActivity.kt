/*
 * Hosts the daily-commute plan screens in one activity. Before the base context attaches, it
 * applies the language saved in shared preferences. On creation it makes the status bar
 * transparent and has the plan view model load the current pickup from the last known location,
 * the insurance check interval and the days of the week. On first launch it then places a plan
 * list fragment built from the intent extras. Back presses pop fragments until one remains, and a
 * granted permission result for request code 100 makes the view model add events to the calendar.
 */
package xyz.be.customer.dialycommute.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel

class HomeDailyCommuteActivity : AppCompatActivity(R.layout.home_daily_commute_activity) {

    private val planViewModel: CreateNewPlanViewModel by viewModel()

    private fun setupStatusBar() {
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Sets the saved language as the default locale and as this activity's override configuration.
     * The context passed in is returned unchanged, so the new locale takes effect only through the
     * override.
     */
    private fun applySavedLocale(context: Context): Context {
        val languageCode = inject<CommonSharedPref>().value.getLocaleLanguage().orEmpty()
        val locale = Locale(languageCode)
        Locale.setDefault(locale)

        val config = Configuration()
        config.setLocale(locale)

        applyOverrideConfiguration(config) // Apply new configuration immediately
        return context
    }

    override fun attachBaseContext(newBase: Context?) {
        // The override runs before super because it has to be in place before resources are
        // created. A null base skips the locale step and is passed on as null.
        super.attachBaseContext(newBase?.let { applySavedLocale(it) })
    }

    private val locationProvider: AppLocationProvider by inject()


    override fun onBackPressed() {
        // The plan list fragment is itself on the back stack, so a count of 1 means only it
        // remains. Popping it would leave the container empty, so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
           finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        val location = locationProvider.getLastLocation()
        // With no last known location, 0.0 and 0.0 are sent as the coordinates.
        planViewModel.fetchCurrentPickup(location?.latitude ?: 0.0, location?.longitude ?: 0.0)

        planViewModel.loadInsuranceCheckInterval()
        planViewModel.loadDaysOfWeek(this)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {


            // A missing plan id extra becomes 0. Pickup and drop-off are copied only when present
            // and of type SearchResult.
            val args = Bundle().apply {
                intent?.let {
                    putInt(
                        "id_plan_argument", it.getIntExtra("id_plan_argument", 0)
                    )
                }
                // Get a SerializableExtra with name "pickup_latlng"
                (intent?.getSerializableExtra("pickup_latlng") as? SearchResult)?.let { pickup ->
                    putSerializable(
                        "pickup_latlng", pickup
                    )
                }

                (intent?.getSerializableExtra("drop_off_latlng") as? SearchResult)?.let { pickup ->
                    putSerializable(
                        "drop_off_latlng", pickup
                    )
                }
            }
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(
                    R.id.fragment_container_view,
                    PlanListFragment::class.java,
                    args,
                    "plan_list_fragment"
                )
                addToBackStack(null)
            }
        }
    }

     override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first grant result is checked, and an empty result array is treated as a
        // denial.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                planViewModel.addEventsToCalendar(context = this)
            }
        }
    }


}
