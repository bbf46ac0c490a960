/*
 * Lets the rider pick a cancellation reason for a ride, sends the cancel request through
 * CancelRideViewModel, and turns the view model's events into dialogs or a finished activity with
 * a result. onCreate reads a RideData from the launching intent, builds the Compose screen,
 * subscribes to the view model's events, starts loading the reasons and listens for a global
 * cancel-closed event. A confirmed reason either goes straight to submitCancel or first passes
 * through a confirmation bottom sheet, and a cancellation-fee event can lead to a second submit
 * with the fee accepted. The caller learns the outcome from the action string of the result
 * Intent, and the cancelRequested flag, shared by several paths, controls both the auto-cancel
 * value sent and how a success is shown.
 */
package xyz.be.transport.presentation.cancel_ride.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Text
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEventWith
import xyz.be.core.CancelClosedListener
import xyz.be.core.config.RemoteConfig
import xyz.be.customer.R
import xyz.be.customer.newHome.model.RideData
import xyz.be.new_core_ui.components.bottom_sheet.BeBottomSheet
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetType
import xyz.be.new_core_ui.components.bottom_sheet.BottomSheetUiState
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography
import xyz.be.transport.presentation.cancel_ride.tracking.CancelRideTracker
import xyz.be.transport.presentation.cancel_ride.ui.ConfirmCancelInfo
import xyz.be.transport.presentation.cancel_ride.ui.CancelRideScreen
import xyz.be.transport.presentation.cancel_ride.uistate.CancelGroup
import xyz.be.transport.presentation.cancel_ride.uistate.CancelRideReasonInfo
import xyz.be.transport.presentation.cancel_ride.viewmodel.CancelRideViewModel
import xyz.be.utils.Once

class CancelRideActivity : AppCompatActivity() {
    /**
     * Obtained lazily through Koin's viewModel delegate, so the same instance backs the Compose
     * screen and every observer below.
     */
    private val viewModel: CancelRideViewModel by viewModel()

    /**
     * Set only by readRideDataFromIntent, and onCreate returns before any other setup when it is
     * missing, so every later reader sees it initialised.
     */
    private lateinit var rideData: RideData
    /**
     * True on the find-now path and on the CANCEL_RIDE confirm path, and false on other confirm
     * paths and after an error; submitCancel sends it as isAutoCancel 1 or 0, and the success
     * observer uses it to choose between a dialog and an immediate finish.
     */
    private var cancelRequested: Boolean = false
    /**
     * Held so the sheet's own confirm and cancel callbacks can dismiss it and drop the reference.
     */
    private var bottomSheet: BeBottomSheet? = null
    /**
     * Tracked so that showing a new dialog first dismisses the one already on screen, keeping at
     * most one visible.
     */
    private var currentDialog: BeDialog? = null

    /**
     * Closes this screen whenever a cancel-closed event is broadcast through AppEventCenter,
     * between registration in onCreate and unregistration in onDestroy.
     */
    private val cancelClosedListener = object : CancelClosedListener {
        override fun onEvent(data: Any?) {
            finish()
        }
    }

    private fun registerCancelClosedListener() {
        AppEventCenter.register(cancelClosedListener)
    }

    private fun unregisterCancelClosedListener() {
        AppEventCenter.unregister(cancelClosedListener)
    }

    /**
     * Committing a DialogFragment after the FragmentManager has saved its state throws
     * IllegalStateException, so in that case, or while the activity is going away, the dialog is
     * dropped and not queued.
     */
    private fun showDialog(dialog: BeDialog) {
        if (isFinishing || isDestroyed) return
        val fm = supportFragmentManager
        if (fm.isStateSaved || fm.isDestroyed) return
        // The previous dialog is dismissed with state loss allowed, so it does not stay stacked
        // under the new one.
        currentDialog?.dismissAllowingStateLoss()
        currentDialog = null
        dialog.show(fm, TAG_BE_DIALOG)
        currentDialog = dialog
    }

    /**
     * Every exit path, including the listener and dialog buttons, goes through here, so all of
     * them use the same left slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no RideData there is nothing to cancel, so the activity finishes and returns before
        // any step that would read the uninitialised rideData.
        if (!readRideDataFromIntent()) {
            finish()
            return
        }
        // Observers are attached before fetchCancelReasons starts the request, and the global
        // listener is registered last, only once setup has succeeded.
        configureWindow()
        initViews()
        observeViewModel()
        bindViewModel()
        fetchCancelReasons()
        registerCancelClosedListener()
    }

    /**
     * Clears the held sheet and dialog references and stops listening for the global close event
     * before the activity is torn down.
     */
    override fun onDestroy() {
        bottomSheet = null
        currentDialog = null
        unregisterCancelClosedListener()
        super.onDestroy()
    }

    /**
     * Makes the status bar transparent with dark icons and lets content draw underneath it.
     */
    private fun configureWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * The Compose screen reads its state from the view model and reports every user action back
     * through these callbacks, so all decisions stay in the activity.
     */
    private fun initViews() {
        setContent {
            CancelRideScreen(
                viewModel = viewModel,
                enableCancelReason = RemoteConfig.isFeatureTen,
                onBackClick = { closeScreen() },
                onFindNewDriverClick = { reason -> onReasonSelected(reason?.reason.orEmpty()) },
                onConfirmClick = { onConfirmClicked() },
                onContinueWaitingForDriverClick = { returnInTrip() },
                onCancelReasonSelected = { reason, isCta -> trackReasonSelected(reason?.reason.orEmpty(), if (isCta) 1 else 0) },
                onFindNewDriverEntryPointDisplayed = { trackDismissed() }
            )
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives Activity.RESULT_CANCELED and no
     * action string.
     */
    private fun closeScreen() {
        finish()
        CancelRideTracker.trackCloseCancelScreen()
    }

    /**
     * Reports RESULT_OK with the return-in-trip action, so the caller keeps the current ride
     * instead of cancelling it.
     */
    private fun returnInTrip() {
        setResult(Activity.RESULT_OK, Intent("key_cancel_ride_return_intrip"))
        finish()
        CancelRideTracker.trackContinueWaitingForDriver()
    }

    /**
     * Every group check in this class goes through CancelGroup.fromGroupName, so the mapping from
     * group names lives in a single place.
     */
    private fun parseCancelGroup(group: String): CancelGroup = CancelGroup.fromGroupName(group)

    private fun isChangePickup(group: String) = parseCancelGroup(group) == CancelGroup.CHANGE_PICKUP

    /**
     * The numeric status is sent to the tracker as its decimal string.
     */
    private fun trackReasonSelected(reason: String, status: Int) {
        CancelRideTracker.trackCancelReasonRatioSelect(rideData.engagementId.orEmpty(), reason, status.toString())
    }

    /**
     * Marks the request as an auto cancel, so it is sent with isAutoCancel = 1 and a later success
     * shows the trip-cancelled dialog before closing.
     */
    private fun onReasonSelected(reason: String) {
        cancelRequested = true
        submitCancel()
        CancelRideTracker.trackFindNowButtonSelect(rideData.engagementId.orEmpty(), reason)
    }

    private fun trackDismissed() {
        CancelRideTracker.trackFindNowButtonView(rideData.engagementId.orEmpty())
    }

    /**
     * Shows the confirmation sheet only for a selected reason whose reachThreshold is true, unless
     * it is a CHANGE_PICKUP reason on a ride with canChangePickupLocation false. For example,
     * reachThreshold true with CHANGE_PICKUP and canChangePickupLocation false cancels at once,
     * while the same reason with true opens the sheet. A null reason, or reachThreshold false,
     * also submits directly.
     */
    private fun onConfirmClicked() {
        val reason = viewModel.selectedReason
        if (reason?.reachThreshold == true) {
            if (isChangePickup(reason.group) && !rideData.canChangePickupLocation) {
                submitCancel()
            } else {
                showConfirmBottomSheet(reason)
            }
        } else {
            submitCancel()
        }
    }

    /**
     * Fee arguments default to not accepted and 0.0; only the cancellation-fee dialog passes real
     * values. Empty strings replace a missing reason's fields, and the key comes separately from
     * viewModel.reasonAdditionalText.
     */
    private fun submitCancel(isAcceptedCancelFee: Boolean = false, cancelFee: Double = 0.0) {
        val selectedReason = viewModel.selectedReason
        val reasonKey = viewModel.reasonAdditionalText
        val reasonMessage = selectedReason?.message.orEmpty()
        val reasonText = selectedReason?.reason.orEmpty()
        val group = parseCancelGroup(selectedReason?.group.orEmpty())
        // A BeNow ride is cancelled with only the message and key, so cancelRequested, the group
        // and the fee arguments have no effect on that path.
        if (rideData.isBeNow) {
            viewModel.cancelNowRide(reasonMessage, reasonKey)
        } else {
            // isCancelRideByCustomer is true only when the reason's group parses to CANCEL_RIDE.
            viewModel.cancelNormalRide(
                engagementId = rideData.engagementId.orEmpty(),
                reason = reasonMessage,
                reasonKey = reasonText,
                additionalReason = reasonKey,
                redispatch = if (cancelRequested) 1 else 0,
                isCancelRideByCustomer = group == CancelGroup.CANCEL_RIDE,
                isAcceptedCancelFee = isAcceptedCancelFee,
                cancelFee = cancelFee,
            )
        }
    }

    /**
     * Returns false when the intent has no RideData parcel under KEY_RIDE_DATA, which onCreate
     * treats as a reason to close.
     */
    private fun readRideDataFromIntent(): Boolean {
        val data = intent.getParcelableExtra<RideData>(KEY_RIDE_DATA)
        if (data != null) {
            rideData = data
            return true
        }
        return false
    }

    /**
     * Hands this activity to the view model, which it needs before any cancel call is made.
     */
    private fun bindViewModel() {
        viewModel.refreshContext(this)
    }

    /**
     * A transport ride is never a dynamic booking; the scheduled and now flags come from the ride.
     */
    private fun fetchCancelReasons() {
        viewModel.fetchCancelReasons(
            sessionId = rideData.sessionId.orEmpty(),
            engagementId = rideData.engagementId.orEmpty(),
            vehicleType = rideData.vehicleType,
            isDynamicBooking = false,
            isScheduledBooking = rideData.isScheduledBooking,
            isBeNow = rideData.isBeNow,
        )
    }

    /**
     * Each observer reacts to one view model event. The two reason-loading errors close the screen
     * after OK, a cancel error keeps it open for another try, and success, driver assignment and a
     * fee warning each lead to their own result or dialog.
     */
    private fun observeViewModel() {
        with(viewModel) {
            // A failure loading reasons shows the server message in a dialog that cannot be
            // dismissed outside its button, and OK closes the screen, since no reasons can be
            // picked.
            observeEventWith(this@CancelRideActivity, reasonsErrorMessageLive) { message ->
                showDialog(
                    BeDialog.create()
                        .setUiState(DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = message,
                            primaryButtonLabel = getString(R.string.just_ok),
                            isCancelable = false,
                            enableClose = false,
                        ))
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            finish()
                        }
                )
            }

            // The error code itself is ignored, and a generic message is shown with the same
            // close-on-OK behaviour as the message case.
            observeEventWith(this@CancelRideActivity, reasonsErrorCodeLive) {
                showDialog(
                    BeDialog.create()
                        .setUiState(DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = getString(R.string.common_error_message),
                            primaryButtonLabel = getString(R.string.just_ok),
                            isCancelable = false,
                            enableClose = false,
                        ))
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                            finish()
                        }
                )
            }

            // With cancelRequested set, the success result is set only when the rider taps the
            // dialog's button; otherwise the result is set and the screen closes at once.
            observeEventWith(this@CancelRideActivity, cancelSuccessLive) {
                if (cancelRequested) {
                    showDialog(
                        BeDialog.create()
                            .setUiState(DialogUiState(
                                category = DialogCategory.TEXT,
                                type = DialogType.TITLE_ACTION,
                                title = getString(R.string.your_trip_was_cancelled_title),
                                subtitle = getString(R.string.your_trip_was_cancelled_content),
                                primaryButtonLabel = getString(R.string.got_it_action),
                                isCancelable = false,
                                enableClose = false,
                            ))
                            .setOnPrimaryButtonClick { dialog ->
                                dialog.dismissAllowingStateLoss()
                                setResult(Activity.RESULT_OK, Intent(CANCEL_RIDE_SUCCESS))
                                finish()
                            }
                    )
                    // Tracked when the dialog appears, not when it is tapped.
                    CancelRideTracker.trackFindDriverErrorPopupView(
                        rideData.engagementId.orEmpty(),
                        CANCEL_RIDE_SCREEN_NAME
                    )
                } else {
                    setResult(Activity.RESULT_OK, Intent(CANCEL_RIDE_SUCCESS))
                    finish()
                }
            }

            // Resets cancelRequested so a later attempt starts from a normal, non-auto cancel; OK
            // only dismisses, so the rider can pick again.
            observeEventWith(this@CancelRideActivity, errorMessageLive) { message ->
                cancelRequested = false
                showDialog(
                    BeDialog.create()
                        .setUiState(DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.SUBTITLE_ACTION,
                            subtitle = message,
                            primaryButtonLabel = getString(R.string.just_ok),
                            isCancelable = false,
                            enableClose = false,
                        ))
                        .setOnPrimaryButtonClick { dialog ->
                            dialog.dismissAllowingStateLoss()
                        }
                )
            }

            // Reports RESULT_OK with the make-new-trip action and closes the screen.
            observeEventWith(this@CancelRideActivity, assigningDriversLive) {
                setResult(Activity.RESULT_OK, Intent("key_cancel_ride_make_new_trip"))
                finish()
            }

            // The primary button keeps waiting and only dismisses, while the secondary button
            // submits again with the fee accepted; close is enabled, but back and tap-outside are
            // not.
            observeEventWith(this@CancelRideActivity, cancellationFeeLive) { error ->
                showDialog(
                    BeDialog.create()
                        .setUiState(DialogUiState(
                            category = DialogCategory.TEXT,
                            type = DialogType.TITLE_2_ACTION_VERTICAL,
                            contentType = DialogContentType.CUSTOM,
                            title = getString(R.string.cancel_ride_confirm_header),
                            primaryButtonLabel = getString(R.string.continue_to_wait),
                            secondaryButtonLabel = getString(R.string.cancel_this_trip),
                            isCancelable = false,
                            enableClose = true,
                        ))
                        .setContent {
                            // The description may contain <b>...</b> markers, which the loop below
                            // turns into styled spans instead of showing the tags.
                            val description = error.description
                            // Segments wrapped in <b>...</b> use the bold style, the rest the plain style
                            val result =
                                Regex("<b>(.*?)</b>").findAll(description)
                            // The lazy group stops at the first closing tag, and "." does not
                            // match a newline, so a tagged span that crosses a line break stays as
                            // literal text. For "Fee <b>10</b> applies" the match covers indices 4
                            // to 12: "Fee " is appended plain, "10" bold, lastEnd becomes 13, and
                            // " applies" is appended plain afterwards.
                            val annotatedString = buildAnnotatedString {
                                var lastEnd = 0
                                result.forEach { matchResult ->
                                    withStyle(
                                        SpanStyle(
                                            color = BeColorUsage.contentTextColor,
                                            fontSize = BeTypography.plainTextStyle.fontSize,
                                            fontWeight = BeTypography.plainTextStyle.fontWeight,
                                            fontFamily = BeTypography.plainTextStyle.fontFamily,
                                            letterSpacing = BeTypography.plainTextStyle.letterSpacing,
                                        )
                                    ) {
                                        // Plain text between the end of the previous match and the
                                        // start of this one, which is empty when two tagged spans
                                        // are adjacent.
                                        append(description.substring(lastEnd, matchResult.range.first))
                                    }
                                    withStyle(
                                        SpanStyle(
                                            color = BeColorUsage.contentTextColor,
                                            fontSize = BeTypography.boldTextStyle.fontSize,
                                            fontWeight = BeTypography.boldTextStyle.fontWeight,
                                            fontFamily = BeTypography.boldTextStyle.fontFamily,
                                            letterSpacing = BeTypography.boldTextStyle.letterSpacing,
                                        )
                                    ) {
                                        // Only the captured inner text is appended, so the <b>
                                        // tags never reach the screen.
                                        append(matchResult.groupValues[1])
                                    }
                                    // range.last is inclusive, so adding 1 moves lastEnd to the
                                    // first character after the closing tag.
                                    lastEnd = matchResult.range.last + 1
                                }
                                // Trailing plain text is appended only when the description does
                                // not end with a tagged span, which also covers a description with
                                // no tags at all.
                                if (lastEnd < description.length) {
                                    withStyle(
                                        SpanStyle(
                                            color = BeColorUsage.contentTextColor,
                                            fontSize = BeTypography.plainTextStyle.fontSize,
                                            fontWeight = BeTypography.plainTextStyle.fontWeight,
                                            fontFamily = BeTypography.plainTextStyle.fontFamily,
                                            letterSpacing = BeTypography.plainTextStyle.letterSpacing,
                                        )
                                    ) {
                                        append(description.substring(lastEnd))
                                    }
                                }
                            }
                            // The composed string replaces the dialog's text content through
                            // setContent.
                            Text(text = annotatedString)
                        }
                        .setOnPrimaryButtonClick {
                            // Keeping the ride only closes the dialog, and no cancel request is
                            // sent.
                            it.dismissAllowingStateLoss()
                            CancelRideTracker.trackSelect(
                                CANCEL_RIDE_SCREEN_NAME, "keep_waiting", rideData.engagementId.orEmpty()
                            )
                        }
                        .setOnSecondaryButtonClick {
                            it.dismissAllowingStateLoss()
                            // Repeats the cancel with the fee accepted and the fee amount from the
                            // event, keeping whatever cancelRequested value the earlier attempt
                            // left.
                            submitCancel(isAcceptedCancelFee = true, cancelFee = error.fee)
                            CancelRideTracker.trackSelect(
                                CANCEL_RIDE_SCREEN_NAME, "cancel", rideData.engagementId.orEmpty()
                            )
                        }
                )
                // Tracked once per fee event, when the warning dialog is shown.
                CancelRideTracker.trackCancellationFeeWarningView(CANCEL_RIDE_SCREEN_NAME, rideData.engagementId.orEmpty())
            }
        }
    }

    /**
     * Falls back to default button labels when the reason's popup texts are empty, and the same
     * labels feed both the sheet's buttons and its custom content.
     */
    private fun showConfirmBottomSheet(reason: CancelRideReasonInfo.Reason) {
        val primaryLabel = reason.popupButtonText.ifEmpty { getString(R.string.cancel_dialog_btn_accept) }
        val secondaryLabel = reason.popupCancelText.ifEmpty { getString(R.string.cancel_trip) }
        // The sheet is stored in bottomSheet, so the confirm and cancel callbacks below can
        // dismiss it and clear the reference.
        bottomSheet = BeBottomSheet.newInstance()
            .setUiState(BottomSheetUiState(
                type = BottomSheetType.DEFAULT,
                title = reason.popupTitle,
                primaryButtonLabel = primaryLabel,
                secondaryButtonLabel = secondaryLabel,
                iconCloseTestTag = "iconClose",
                textTitleTestTag = "textTitle",
            ))
            .setContent {
                // Both callbacks dismiss the sheet first. Confirm then branches on the reason's
                // group, while cancel always submits a normal cancel with cancelRequested false.
                ConfirmCancelInfo(
                    imageUrl = reason.popupBackgroundUrl,
                    message = reason.popupMessage,
                    primaryButtonLabel = primaryLabel,
                    secondaryButtonLabel = secondaryLabel,
                    onPrimaryButtonClick = {
                        bottomSheet?.dismissAllowingStateLoss()
                        bottomSheet = null
                        when (parseCancelGroup(reason.group)) {
                            // Gives the same result as returnInTrip, but without its tracking
                            // call.
                            CancelGroup.WAITING_DRIVER -> {
                                setResult(Activity.RESULT_OK, Intent("key_cancel_ride_return_intrip"))
                                finish()
                            }
                            // Sends the caller the change-pickup action instead of cancelling, so
                            // the caller handles the pickup change.
                            CancelGroup.CHANGE_PICKUP -> {
                                CancelRideTracker.trackConfirmChangePickupSelect(
                                    rideData.engagementId.orEmpty(), reason.message
                                )
                                setResult(Activity.RESULT_OK, Intent("key_cancel_ride_change_pickup"))
                                finish()
                            }
                            // Confirming here counts as an auto cancel, so a success shows the
                            // cancelled dialog, and submitCancel asks for navigation to a new
                            // booking.
                            CancelGroup.CANCEL_RIDE -> {
                                CancelRideTracker.trackConfirmFindNewDriverSelect(
                                    rideData.engagementId.orEmpty(), reason.message
                                )
                                cancelRequested = true
                                submitCancel()
                            }
                            else -> {
                                // Any other group is submitted as an ordinary cancel.
                                cancelRequested = false
                                submitCancel()
                            }
                        }
                    },
                    onSecondaryButtonClick = {
                        bottomSheet?.dismissAllowingStateLoss()
                        bottomSheet = null
                        cancelRequested = false
                        submitCancel()
                        if (isChangePickup(reason.group)) {
                            // The tracking event differs by group, but the cancel request sent
                            // just above is the same for both.
                            CancelRideTracker.trackConfirmCancelTripSelect(
                                rideData.engagementId.orEmpty(), reason.message
                            )
                        } else {
                            CancelRideTracker.trackConfirmCancelTripFnSelect(
                                rideData.engagementId.orEmpty(), reason.message
                            )
                        }
                    },
                )
            }
            .setDismissCallback {
                // Fires whenever the sheet is dismissed, so the tracking call here is not limited
                // to a close by the rider.
                CancelRideTracker.trackCloseCancelListSelect(rideData.engagementId.orEmpty())
            }
        // Shown directly on supportFragmentManager, without the state checks that showDialog
        // applies.
        bottomSheet?.show(supportFragmentManager, "ConfirmBottomSheet")
        // The view event depends on the group: a pickup-change suggestion or a find-new-driver
        // prompt.
        if (isChangePickup(reason.group)) {
            CancelRideTracker.trackSuggestChangePickupView(rideData.engagementId.orEmpty(), reason.message)
        } else {
            CancelRideTracker.trackFindNewDriverView(rideData.engagementId.orEmpty(), reason.message)
        }
    }

    /**
     * Wraps the screen-view tracking call in a Once holder so that onResume can take it.
     */
    private val openScreenOnce = Once<() -> Unit> {
        CancelRideTracker.trackCancelReasonScreenView()
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs only when take() returns the lambda; a null result skips it.
        openScreenOnce.take()?.invoke()
    }

    /**
     * Extra key, dialog tag, tracking screen name and the success result action, all private to
     * this class.
     */
    companion object {
        private val TAG_BE_DIALOG = "BeDialog"
        private val KEY_RIDE_DATA = "ride_data"
        private val CANCEL_RIDE_SCREEN_NAME = "list_cancel_reason_screen_update"
        private val CANCEL_RIDE_SUCCESS = "cancel_ride_success"
    }
}
