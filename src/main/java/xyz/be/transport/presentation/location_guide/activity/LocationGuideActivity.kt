/*
 * Shows a Compose location guide for a coordinate and use case, then either passes a chosen place
 * back to its caller or hands over to another screen. start packs the coordinates, use case and a
 * search-after-select flag into the intent. onCreate reads them, asks the view model to load the
 * guide, then builds the screen and observes the view model. The screen's callbacks lead to three
 * exits: going back, opening place search for a result, or selecting a place. skipExitAnimation
 * connects the rideRequest observer with finish.
 */
package xyz.be.transport.presentation.location_guide.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.AppNavigator
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.customer.R
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.location_guide.ui.LocationGuideScreen
import xyz.be.transport.presentation.location_guide.viewmodel.LocationGuideViewModel
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase

class LocationGuideActivity : AppCompatActivity() {

    private val navigator by inject<AppNavigator>()
    private val viewModel by viewModel<LocationGuideViewModel>()

    companion object {
        // When requestCode is null the guide is started with startActivity, so no result ever
        // reaches the caller; the slide-in transition is applied in both cases.
        fun start(
            activity: Activity,
            latitude: Double,
            longitude: Double,
            useCase: String,
            openSearchAfterSelect: Boolean,
            requestCode: Int?,
        ) {
            val intent = Intent(activity, LocationGuideActivity::class.java)
            intent.putExtra("use_case", useCase)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            intent.putExtra("open_search_after_select", openSearchAfterSelect)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Stays PICK_UP until readIntentExtras replaces it through fromValue, and its value is later
     * forwarded to place search.
     */
    private var useCase: LocationGuideUseCase = LocationGuideUseCase.PICK_UP
    private var openSearchAfterSelect: Boolean = false
    /**
     * Set to true only by the rideRequest observer, just before it calls finish.
     */
    private var skipExitAnimation: Boolean = false

    override fun onResume() {
        super.onResume()
        TransJourneyTracker.sendScreenView("transport_guide")
    }

    override fun finish() {
        super.finish()
        // No slide-out when the guide hands over to another screen
        if (!skipExitAnimation) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request code 14002, the code openPlaceSearch uses, is relayed,
        // with its data passed on unchanged as this activity's result; any other result leaves the
        // guide open.
        if (requestCode == 14002 && resultCode == RESULT_OK) {
            TransJourneyTracker.remember("transport_guide")
            setResult(RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLightStatusBar(Color.WHITE)
        // Runs before the screen is composed, so loading has already started and the fields the
        // click handlers read are already set.
        readIntentExtras()
        initComposeViews()
        observeViewModel()
    }

    private fun initComposeViews() {
        setContent {
            LocationGuideScreen(
                viewModel = viewModel,
                onBackClick = ::exitGuide,
                onViewDetailClick = ::openPlaceSearch,
                onSelectClick = ::returnSelectedPlace,
            )
        }
    }

    private fun readIntentExtras() {
        // Missing coordinates fall back to 0.0, and a missing use case string reaches fromValue as
        // an empty string.
        val latitude = intent.getDoubleExtra("latitude", 0.0)
        val longtitude = intent.getDoubleExtra("longitude", 0.0)
        useCase = LocationGuideUseCase.fromValue(intent.getStringExtra("use_case") ?: "")
        openSearchAfterSelect = intent.getBooleanExtra("open_search_after_select", false)
        viewModel.loadDirectionGuide(this, useCase, latitude, longtitude)
    }

    private fun observeViewModel() {
        // Each emitted request opens drop-off search, then closes the guide
        // without the slide-back transition.
        viewModel.rideRequest.observe(this) { rideRequest ->
            TransJourneyTracker.remember("transport_guide")
            navigator.toPickUpDropOffSearch(this, rideRequest, "DROP_OFF")
            skipExitAnimation = true
            finish()
        }
    }

    private fun exitGuide() {
        TransJourneyTracker.remember("transport_guide")
        finish()
    }

    private fun openPlaceSearch(placeId: String) {
        // The search opens first, with request code 14002, the use case value and the flag; the
        // tracking lookup runs after it.
        navigator.toPlaceSearchForUseCase(this, useCase.value, placeId, enableToSelect = true, openSearchAfterSelect = openSearchAfterSelect, 14002)
        val placeIdFromTracking = viewModel.findPlaceIdForTracking(placeId)
        AirportGuideTracking.trackParentViewDetailSelect(placeIdFromTracking)
    }

    private fun returnSelectedPlace(placeId: String) {
        // With the flag set, no result is set and the guide stays open while the view model loads
        // place detail. Without it, the id goes back as a "place_id" extra with RESULT_OK.
        // Tracking runs in both branches, after finish.
        if (openSearchAfterSelect) {
            viewModel.loadPlaceDetail(placeId)
        } else {
            TransJourneyTracker.remember("transport_guide")
            setResult(RESULT_OK, Intent().apply {
                putExtra("place_id", placeId)
            })
            finish()
        }
        val placeIdFromTracking = viewModel.findPlaceIdForTracking(placeId)
        AirportGuideTracking.trackParentUsePoiSelect(placeIdFromTracking)
    }
}
