/*
 * Hosts a Compose city picker: onCreate sets up the window, installs ChangeCityScreen, subscribes
 * to the view model's error events, seeds the default state and then starts the city fetch. A
 * tapped city is copied into a CityInfo, announced on AppEventCenter through AppEventContracts,
 * tracked, and the activity finishes. A load error shows a dialog whose button also finishes the
 * activity. Because finish is overridden, every exit path plays the same closing slide. The dialog
 * field holds the one dialog shown through showDialog, so a new dialog replaces the old one.
 */
package xyz.be.customer.newHome.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.notifyServiceChangeCity
import xyz.be.core.CityInfo
import xyz.be.customer.R
import xyz.be.customer.newHome.ui.ChangeCityScreen
import xyz.be.customer.newHome.uistate.CityItem
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once

/**
 * Activity for the "Change City" screen.
 *
 * This activity uses a ViewModel and Compose for rendering:
 *  1. Renders list of cities
 *  2. Allows user to select a city
 *  3. Publishes the selected city through AppEventCenter
 */
class ChangeCityActivity : AppCompatActivity() {

    /** ViewModel provided by Koin */
    private val viewModel: ChangeCityViewModel by viewModel()

    /** Once instance for analytics screen view */
    private val onceScreenView = Once { trackScreenView() }

    /** Reference to currently visible dialog */
    private var dialog: BeDialog? = null

    /**
     * start uses the slide_in_right and slide_out_left pair, and the overridden finish uses the
     * opposite pair, so opening and closing are both animated.
     */
    companion object {

        /** Starts the ChangeCityActivity */
        fun start(activity: Activity) {

            val intent = Intent(activity, ChangeCityActivity::class.java)

            // overridePendingTransition must come right after startActivity to apply to this
            // transition.
            activity.startActivity(intent)

            // Custom activity transition animation
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }

    /* -------------------------------------------------------------------------
       Lifecycle
    ------------------------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setupWindow()
        initViews()
        observeErrors()
        // setInitialState replaces the whole state, so it has to run before fetchCities; otherwise
        // it could wipe the loading flag or a city list already set.
        initViewModel()
        loadCities()
    }

    override fun onResume() {

        super.onResume()

        // Track screen only once
        onceScreenView.take()?.invoke()
    }

    /* -------------------------------------------------------------------------
       UI Initialization
    ------------------------------------------------------------------------- */

    /** Initialize screen UI using Compose */
    private fun initViews() {

        // The screen reads state straight from the view model, while back and city taps are routed
        // back into this activity.
        setContent {

            ChangeCityScreen(
                viewModel = viewModel,

                onBackClick = {
                    closeActivity()
                },

                onItemClick = { city ->
                    onCityClicked(city)
                }
            )
        }
    }

    /** Load initial UI state */
    private fun initViewModel() {

        // Passes the activity as the Context that createDefaultState builds the default state
        // from.
        viewModel.setInitialState(context = this)
    }

    /** Load cities list */
    private fun loadCities() {

        viewModel.fetchCities()
    }

    /* -------------------------------------------------------------------------
       Error handling
    ------------------------------------------------------------------------- */

    /** Observe repository errors */
    private fun observeErrors() {

        // Each error event opens a dialog. The message is empty when the view model had no server
        // text to forward.
        observeEventWith(viewModel.errors) { message ->
            showErrorDialog(message)
        }
    }

    /** Display error dialog to user */
    private fun showErrorDialog(message: String) {

        // An empty message, from a non-API failure or an API error without a message, falls back
        // to the generic error text.
        val finalMessage =
            message.ifEmpty { getString(R.string.common_error_message) }

        BeDialog.create()

            .setUiState(

                DialogUiState(

                    type = DialogType.SUBTITLE_ACTION,

                    subtitle = finalMessage,

                    primaryButtonLabel = getString(R.string.ok_string)
                )
            )

            .setOnPrimaryButtonClick {

                // A failed load leaves the screen with nothing to pick, so acknowledging the error
                // dismisses the dialog and closes the screen, with the closing slide.
                it.dismissAllowingStateLoss()

                finish()
            }

            .showDialog()
    }

    /* -------------------------------------------------------------------------
       Business Logic
    ------------------------------------------------------------------------- */

    /**
     * Called when user selects a city.
     *
     * The selected city is broadcast through AppEventCenter so
     * listening screens can update themselves.
     */
    private fun onCityClicked(city: CityItem) {

        // The CityItem fields are copied one to one; id and cityId are both carried into the
        // published payload.
        val selectedCity =
            CityInfo(
                id = city.id,
                cityId = city.cityId,
                cityName = city.cityName,
                latitude = city.latitude,
                longitude = city.longitude
            )

        // Notify application that city changed
        AppEventCenter.notifyServiceChangeCity(selectedCity)

        // A null cityName is tracked as an empty display_name.
        trackCitySelected(city.cityName ?: "")

        // finish runs after the event and the tracking call, so the choice is published before the
        // screen closes.
        finish()
    }

    /** Show dialog safely */
    private fun BeDialog.showDialog() {

        // A finishing or destroyed activity, or a FragmentManager whose state is saved or
        // destroyed, cannot show a DialogFragment; showing one after state is saved throws. In
        // those cases the dialog is silently dropped.
        if (isFinishing || isDestroyed) return

        if (supportFragmentManager.isStateSaved ||
            supportFragmentManager.isDestroyed
        ) return

        // The previous dialog is dismissed and its reference cleared before the new one is shown,
        // so at most one dialog is tracked.
        this@ChangeCityActivity.dialog?.dismissAllowingStateLoss()

        this@ChangeCityActivity.dialog = null

        show(supportFragmentManager, "BeDialog")

        this@ChangeCityActivity.dialog = this
    }

    /* -------------------------------------------------------------------------
       Analytics
    ------------------------------------------------------------------------- */

    private fun trackScreenView() {

        // When getTracker returns null, the event is skipped.
        BeAppTracking
            .getTracker(0)
            ?.track(
                "screen_view",
                mapOf("screen_name" to "list_city_service_screen")
            )
    }

    private fun trackCitySelected(cityName: String) {

        // This event shares screen_name with the screen view, and component_id and display_name
        // identify the selection.
        BeAppTracking
            .getTracker(0)
            ?.track(
                "select",
                mapOf(
                    "screen_name" to "list_city_service_screen",
                    "component_id" to "change_city_service_screen",
                    "display_name" to cityName
                )
            )
    }

    /* -------------------------------------------------------------------------
       Window / Navigation
    ------------------------------------------------------------------------- */

    /**
     * Configure status bar and window flags.
     */
    private fun setupWindow() {

        // A transparent status bar with LAYOUT_FULLSCREEN lets the Compose content draw behind the
        // status bar, and LIGHT_STATUS_BAR requests dark status bar icons.
        window.statusBarColor = Color.TRANSPARENT

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Finish activity with custom animation */
    private fun closeActivity() {

        // The closing animation comes from the finish override, not from this method.
        finish()
    }

    override fun finish() {

        // overridePendingTransition follows super.finish so it applies to this exit. It covers
        // every path that calls finish, including back, selection and the error dialog.
        super.finish()

        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }
}
