/*
 * Shows a Compose detail screen for one location guide place, opened with extras that give the
 * place id, use case and selection behaviour. onCreate reads the extras and asks the view model to
 * load the direction guide, then sets the content, observes the view model and registers a close
 * listener with AppEventCenter, which onDestroy unregisters. Picking an item either returns the
 * place id to the caller or, when search-after-select is on, loads the place detail. The view
 * model's request then opens the pick-up/drop-off search and closes this screen without its exit
 * animation.
 */
package xyz.be.transport.presentation.location_guide_detail.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.AppEventCenter
import xyz.be.core.AppNavigator
import xyz.be.core.CloseLocationGuidelineListener
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.transport.presentation.location_guide.tracking.AirportGuideTracking
import xyz.be.transport.presentation.location_guide_detail.ui.LocationGuideDetailScreen
import xyz.be.transport.presentation.location_guide_detail.viewmodel.LocationGuideDetailViewModel
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.customer.R

internal class LocationGuideDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra keys here must match those read in readIntentExtras and selectPlace. With a null
         * requestCode the screen is started plainly, so no result reaches the caller.
         */
        fun start(
            activity: Activity,
            useCase: String,
            placeId: String,
            enableToSelect: Boolean,
            openSearchAfterSelect: Boolean,
            requestCode: Int?
        ) {
            val intent = Intent(activity, LocationGuideDetailActivity::class.java)
            intent.putExtra("use_case", useCase)
            intent.putExtra("place_id", placeId)
            intent.putExtra("enable_to_select", enableToSelect)
            intent.putExtra("open_search_after_select", openSearchAfterSelect)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
            // The slide-up entry pairs with the bottom_down exit applied in finish.
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
        }
    }

    private val navigator: AppNavigator by inject()
    private val viewModel: LocationGuideDetailViewModel by viewModel()
    private var enableToSelect = false
    private var openSearchAfterSelect = false
    private var skipExitAnimation = false
    private var useCase: LocationGuideUseCase = LocationGuideUseCase.PICK_UP

    /**
     * Lets other screens close this one by posting through AppEventCenter, but only between
     * registerListener in onCreate and unregisterListener in onDestroy.
     */
    private val closeLocationGuidelineListener = object : CloseLocationGuidelineListener {
        override fun onEvent(data: Any?) {
            finish()
        }
    }

    /**
     * In the result branch the caller receives the chosen id under the same place_id key it sent.
     * Tracking runs in both branches, including after finish has been called.
     */
    private fun selectPlace(placeId: String) {
        if (openSearchAfterSelect) {
            viewModel.loadPlaceDetail(placeId)
        } else {
            val intent = Intent()
            intent.putExtra("place_id", placeId)
            setResult(RESULT_OK, intent)
            finish()
        }
        AirportGuideTracking.trackChildrenUsePoiSelect(viewModel.getPlaceIdForTracking())
    }

    private fun initComposeViews() {
        setContent {
            LocationGuideDetailScreen(
                viewModel = viewModel,
                showSelectButton = enableToSelect,
                onBackClick = { finish() },
                onSelectClick = {
                    selectPlace(it)
                },
            )
        }
    }

    private fun readIntentExtras() {
        val placeId = intent.getStringExtra("place_id")
        // Without a place_id, the flags keep their false defaults, useCase stays PICK_UP and no
        // guide is loaded.
        if (placeId == null) return
        enableToSelect = intent.getBooleanExtra("enable_to_select", false)
        openSearchAfterSelect = intent.getBooleanExtra("open_search_after_select", false)
        // A missing use_case extra is passed to fromValue as an empty string.
        useCase = LocationGuideUseCase.fromValue(intent.getStringExtra("use_case") ?: "")
        viewModel.loadDirectionGuide(this, useCase, placeId)
    }

    private fun observeViewModel() {
        // Each emission navigates to the drop-off search with the emitted request; the !! throws
        // if null is emitted.
        viewModel.requestLiveData.observe(this) {
            TransJourneyTracker.remember(
                "transport_guide"
            )
            navigator.toPickUpDropOffSearch(
                this,
                it!!,
                "DROP_OFF"
            )
            setResult(RESULT_OK)
            // The next screen is opened, so the closing animation is not played
            skipExitAnimation = true
            finish()
        }
    }

    private fun registerListener() {
        AppEventCenter.register(closeLocationGuidelineListener)
    }

    private fun unregisterListener() {
        AppEventCenter.unregister(closeLocationGuidelineListener)
    }

    override fun finish() {
        super.finish()
        // skipExitAnimation is set only in the request observer, so every other close plays the
        // bottom_down exit.
        if (!skipExitAnimation)
            overridePendingTransition(0, R.anim.bottom_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLightStatusBar(Color.WHITE)
        readIntentExtras()
        initComposeViews()
        observeViewModel()
        registerListener()
    }

    override fun onDestroy() {
        unregisterListener()
        super.onDestroy()
    }
}
