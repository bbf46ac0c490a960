/*
 * Shows a Compose screen that lists the reasons for cancelling a trip, fetched for the session,
 * and cancels the ride for the engagement when the user confirms. Callers launch it through
 * start(), which passes the ids as extras, and read its result: RESULT_OK with an Intent action of
 * "cancel_ride_success" when the view model reports success. onCreate sets up the window, sets the
 * content, attaches the LiveData observers, resets the reasons and only then fetches them. Every
 * error dialog ends the screen when its button is pressed, and selection and confirmation events
 * are sent to tracking.
 */
package xyz.be.customer.dynamic_booking_service.cancel_trip.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.cancel_trip.ui.DynamicBookingCancelTripScreen
import xyz.be.customer.dynamic_booking_service.cancel_trip.uistate.CancelError
import xyz.be.customer.dynamic_booking_service.cancel_trip.viewmodel.DynamicBookingCancelTripViewModel
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class DynamicBookingCancelTripActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones the lazy properties below read, and the
         * caller gets the outcome through the requestCode result.
         */
        fun start(
            activity: Activity,
            requestCode: Int,
            serviceGroupId: Int,
            sessionId: String,
            engagementId: String
        ) {
            val intent = Intent(activity, DynamicBookingCancelTripActivity::class.java)
            intent.putExtra("service_group_id", serviceGroupId)
            intent.putExtra("session_id", sessionId)
            intent.putExtra("engagement_id", engagementId)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private var dialog: BeDialog? = null
    private val viewModel: DynamicBookingCancelTripViewModel by viewModel()
    /**
     * If the extra is missing, this falls back to -1, which then shows up in tracking screen names
     * such as "cancel_list_screen_dynamic_-1".
     */
    private val serviceGroupId by lazy { intent.getIntExtra("service_group_id", -1) }
    /**
     * Can be null when the extra is absent, so the call sites turn it into an empty string with
     * orEmpty().
     */
    private val sessionId by lazy { intent.getStringExtra("session_id") }
    private val engagementId by lazy { intent.getStringExtra("engagement_id") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initViews()
        initObservers()
        attachViewModel()
        loadInitialData()
    }

    private fun setupWindow() {
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    private fun initViews() {
        setContent {
            DynamicBookingCancelTripScreen(
                viewModel = viewModel,
                onBackClick = ::closeScreen,
                onSelectReason = ::onReasonChosen,
                onConfirmClick = ::confirmCancel
            )
        }
    }

    private fun initObservers() {
        viewModel.apply {
            fetchErrorMessage.observe(this@DynamicBookingCancelTripActivity) {
                // The payload is turned into text, and an empty result is replaced by the common
                // error message in showFetchReasonsError.
                showFetchReasonsError(it.toString())
            }
            cancelSuccess.observe(this@DynamicBookingCancelTripActivity) {
                // The result Intent carries only an action string, so the caller can tell a
                // successful cancellation apart from a plain back press, which sets no result.
                setResult(Activity.RESULT_OK, Intent("cancel_ride_success"))
                finish()
            }
            cancelErrorMessage.observe(this@DynamicBookingCancelTripActivity) {
                showCancelError(CancelError("", it.toString()))
            }
            // The code value itself is ignored, and every fetch error code shows the same
            // connection-lost text.
            fetchErrorCode.observe(this@DynamicBookingCancelTripActivity) {
                showCancelError(
                    CancelError(
                        "",
                        getString(R.string.connection_lost_desc)
                    )
                )
            }
        }
    }

    private fun attachViewModel() {
        viewModel.resetCancelReasons(this)
    }

    private fun loadInitialData() {
        viewModel.fetchCancelReasons(
            context = this,
            sessionId = sessionId.orEmpty(),
            engagementId = engagementId.orEmpty()
        )
    }

    private fun showCancelError(error: CancelError) {
        // Every caller in this class passes an empty title, so the SUBTITLE_ACTION layout is the
        // one used here.
        val dialogType = if (error.title.isNotEmpty()) {
            DialogType.TITLE_ACTION
        } else {
            DialogType.SUBTITLE_ACTION
        }
        val title = error.title
        val message = error.message.ifEmpty { getString(R.string.common_error_message) }
        val buttonText = getString(R.string.ok_string)

        showDialog(
            BeDialog.create().setUiState(
                DialogUiState(
                    type = dialogType,
                    title = title,
                    subtitle = message,
                    primaryButtonLabel = buttonText,
                    enableClose = false
                )
            ).setOnPrimaryButtonClick {
                // Pressing OK dismisses the dialog and then closes the screen, so a failed
                // cancellation cannot be retried from here.
                it.dismissAllowingStateLoss()
                finish()
            }
        )
    }

    private fun showFetchReasonsError(error: String) {
        val message = error.ifEmpty { getString(R.string.common_error_message) }
        val dialogType = DialogType.SUBTITLE_ACTION
        val buttonText = getString(R.string.ok_string)

        showDialog(
            BeDialog.create().setUiState(
                DialogUiState(
                    type = dialogType,
                    subtitle = message,
                    primaryButtonLabel = buttonText,
                    enableClose = false
                )
            ).setOnPrimaryButtonClick {
                it.dismissAllowingStateLoss()
                finish()
            }
        )
    }

    private fun onReasonChosen(index: Int, reason: String) {
        trackReasonChosen(index, reason)
    }

    private fun confirmCancel() {
        viewModel.cancelRide(engagementId.orEmpty())
        // The tracking event fires as soon as the cancel request is made, before it is known
        // whether the request succeeds.
        trackConfirmCancel()
    }

    private fun closeScreen() {
        finish()
    }

    private fun showDialog(beDialog: BeDialog) {
        // DialogFragment.show commits a fragment transaction, which throws after the state is
        // saved. In that case, or while the activity is finishing, the dialog is dropped without
        // being shown.
        if (!isFinishing && !isDestroyed) {
            if (!supportFragmentManager.isStateSaved && !supportFragmentManager.isDestroyed) {
                // Only one dialog is kept at a time, so the previous one is dismissed before the
                // new one replaces it.
                dialog?.dismissAllowingStateLoss()
                dialog = null
                beDialog.show(supportFragmentManager, "BeDialog")
                dialog = beDialog
            }
        }
    }

    private fun trackConfirmCancel() {
        // If no tracker is returned for 0, the event is skipped.
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                Pair("screen_name", "cancel_list_screen_dynamic_$serviceGroupId"),
                Pair("component_id", "confirm_cancel_dynamic"),
                Pair("display_name", viewModel.buttonText)
            )
        )
    }

    private fun trackReasonChosen(index: Int, reason: String) {
        BeAppTracking.getTracker(0)?.track(
            "select", mapOf(
                Pair("screen_name", "cancel_list_screen_dynamic_$serviceGroupId"),
                Pair("component_id", "choose_cancel_reason"),
                Pair("display_name", reason),
                Pair("index", (index + 1))
            )
        )
    }

    override fun finish() {
        super.finish()
        // Every exit path goes through this override, including the back click and the error
        // dialogs, so each one plays the reverse of the slide used in start().
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
