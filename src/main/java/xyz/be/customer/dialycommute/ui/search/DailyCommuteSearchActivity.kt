/*
 * Hosts the daily-commute place search: it makes the status bar transparent, puts a
 * DailyCommuteSearchFragment in the container, and waits for the fragment to call
 * returnSearchResults. That call packs the chosen pickup and drop-off into the activity result as
 * RESULT_OK and closes the screen with a slide animation. Results from activities started while
 * this screen is open are passed on to whichever fragment is in the container.
 */
package xyz.be.customer.dialycommute.ui.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.session.CachedData
import xyz.be.customer.R
import xyz.be.customer.dialycommute.ui.CreateNewPlanFragment
import java.io.Serializable

class DailyCommuteSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_daily_commute)
        configureWindow()
        showSearchFragment()
    }

    private fun showSearchFragment() {
        var rr = intent?.getParcelableExtra<RideRequest>("ride_request")
        val focusMode = intent?.getSerializableExtra("focus_mode")
        if (rr == null) {
            rr = RideRequest()
            CachedData.getInstance().findPreferredOption("VEEP-RH")?.let {
                rr.setSelectedOriginPaymentOption(it)
            }
        }
        val fragment = DailyCommuteSearchFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ride_request", rr)
                putSerializable("focus_mode", focusMode)
            }
        }

        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    private fun configureWindow() {
        val decorView = window.decorView
        window.statusBarColor = Color.TRANSPARENT
        // Layout-fullscreen lets content draw under the transparent status bar, and the
        // light-status-bar flag gives it dark icons.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Index 0 is read as pickup and index 1 as drop-off; a null or empty list sets no result and
     * leaves the screen open.
     */
    fun returnSearchResults(data: List<*>?) {
        val bundle = Bundle()
        if (data != null && data.isNotEmpty()) {
            val origin = data[0]
            val destination = data[1]
            bundle.putSerializable("data_from_search_pick_up", origin as Serializable?)
            bundle.putSerializable("data_from_search_drop_off", destination as Serializable?)
            Intent(
                this@DailyCommuteSearchActivity,
                CreateNewPlanFragment::class.java
            ).putExtras(bundle)
            setResult(Activity.RESULT_OK, Intent().also {
                it.putExtras(bundle)
            })
            finish()
        }
    }

    /**
     * Every close, including the one after returning results, plays the slide-in-left and
     * slide-out-right transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the container holds no fragment, the result is dropped.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

}
