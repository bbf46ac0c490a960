/*
 * Hosts the in-trip invoice Compose screen. From it a logged-in user opts in or out of an
 * e-invoice for the trip, sets whether the request also applies to following trips, and the choice
 * goes back to the launching activity. onCreate sets the content, then, only for a logged-in user,
 * wires view-model observers, seeds the view model, loads the saved config and registers app-wide
 * event listeners, which onDestroy unregisters. Screen callbacks feed the view model, or lead to
 * the history screen when the user has no invoice; the createInvoice flag records which action to
 * replay when the creation event arrives. Config load and save outcomes come back as events that
 * update state, show a snackbar, or open an error dialog whose button ends the screen.
 */
package xyz.be.transport.presentation.in_trip_invoice.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.observeEventWith
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.CreateInvoiceSuccessListener
import xyz.be.core.InTripInvoiceRideEndListener
import xyz.be.core.UpdateInvoiceSuccessListener
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.transport.presentation.in_trip_invoice.ui.InTripInvoiceScreen
import xyz.be.transport.presentation.in_trip_invoice.viewmodel.InTripInvoiceViewModel
import xyz.be.utils.Once

class InTripInvoiceActivity : AppCompatActivity() {

    companion object {
        /**
         * Launches for a result under requestCode; finishWithResult later returns the
         * "request_e_invoiced" and "invoice_next_trip" extras. The slide-in-from-right pairs with
         * the reverse slide in finish.
         */
        fun start(activity: Activity, requestCode: Int, isRequestInvoice: Boolean) {
            val intent = Intent(activity, InTripInvoiceActivity::class.java)
            intent.putExtra(IS_REQUEST_INVOICE, isRequestInvoice)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }


        /**
         * Key shared by start and isRequestInvoice; when the extra is absent the read falls back
         * to false.
         */
        private const val IS_REQUEST_INVOICE = "is_request_invoice"

    }


    private val viewModel by viewModel<InTripInvoiceViewModel>()
    /**
     * Read lazily so the intent is touched only after the activity exists; initViewModel is its
     * one consumer.
     */
    private val isRequestInvoice by lazy {
        intent.getBooleanExtra(IS_REQUEST_INVOICE, false)
    }

    private val appNavigator by inject<AppNavigator>()
    private val userManager by inject<UserManager>()

    /**
     * Holds the dialog now on screen so showDialog can dismiss it before showing the next one,
     * keeping at most one open.
     */
    private var dialog: BeDialog? = null

    // Screen view is tracked only on the first resume
    private val screenViewOnce = Once {
        trackScreenView()
    }

    private fun trackScreenView() {
        BeAppTracking.trackEvent(
            "screen_view",
            mapOf("screen_name" to "submit_invoice_screen_in_trip")
        )
    }

    /**
     * The component id comes from two inputs: true gives "request_invoice_for_following_trip";
     * false with invoices gives the "off_" id; false without invoices falls through to the same id
     * as true.
     */
    private fun trackRequestForNextTripSelect(isRequestForNextTrip: Boolean) {
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to "submit_invoice_screen",
                "component_id" to when {
                    isRequestForNextTrip -> "request_invoice_for_following_trip"
                    viewModel.hasInvoices -> "off_request_invoice_for_following_trip"
                    else -> "request_invoice_for_following_trip"
                }
            )
        )
    }

    private fun trackOptInInvoiceSelect(optIn: Boolean) {
        val componentId = if (optIn) {
            "opt_in_invoice"
        } else {
            "opt_out_invoice"
        }
        BeAppTracking.trackEvent(
            "select",
            mapOf(
                "screen_name" to "submit_invoice_screen_in_trip",
                "component_id" to componentId
            )
        )
    }

    /**
     * Listeners are kept as fields so the very same instances go to register and unregister.
     */
    private val createInvoiceSuccessListener = object : CreateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            onInvoiceCreated()
        }
    }

    private val updateInvoiceSuccessListener = object : UpdateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            onInvoiceUpdated()
        }
    }

    /**
     * The ride-end event closes the screen without calling setResult, so the caller receives no
     * invoice extras.
     */
    private val inTripInvoiceRideEndListener = object : InTripInvoiceRideEndListener {
        override fun onEvent(data: Any?) {
            finish()
        }
    }

    /**
     * Every exit path (close button, ride end, error dialog, failed login check, finishWithResult)
     * passes through here and plays the reverse slide.
     */
    override fun finish() {
        super.finish()
        // Apply slide out right animation when activity ends
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureWindow()
        initViews()
        val isLoggedIn = userManager.isLoggedIn
        // Content is already set by this point, but observers, view-model setup and listeners are
        // skipped for a logged-out user, who leaves at once.
        if (!isLoggedIn) {
            finish()
            return
        }
        // Observers must exist before loadInvoiceData, because the config load reports back
        // through the getConfig events watched here.
        initObservers()
        initViewModel()
        loadInvoiceData()
        registerListeners()
    }

    override fun onResume() {
        super.onResume()
        // Nothing runs when take returns null.
        screenViewOnce.take()?.invoke()
    }

    private fun loadInvoiceData() {
        viewModel.loadSaveInvoiceConfig()
    }


    override fun onDestroy() {
        unregisterListeners()
        super.onDestroy()
    }

    private fun initViews() {
        setContent {
            InTripInvoiceScreen(
                viewModel = viewModel,
                onBackClick = ::closeScreen,
                onConfirmClick = ::finishWithResult,
                onAddInvoiceInfoClick = ::navigateBackFromInvoice,
                onRequestInvoiceChanged = ::submitOptInInvoice,
                onRequestForNextTripChanged = ::submitInvoiceRequest
            )
        }
    }

    private fun navigateBackFromInvoice() {
        navigateToNextScreen()
    }

    private fun finishWithResult() {
        // Proceeds only once loading has finished, whether the invoice is requested or not, and
        // finishes with OK. While loading, tapping does nothing.
        if (!viewModel.isLoading) {
            val resultIntent = Intent().apply {
                putExtra("request_e_invoiced", viewModel.isInvoiceRequested)
                putExtra("invoice_next_trip", viewModel.isNextTripRequested)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun closeScreen() {
        finish()
    }

    private fun configureWindow() {
        with(window) {
            statusBarColor = Color.TRANSPARENT
            with(decorView) {
                // Fullscreen layout lets the Compose content draw under the transparent status
                // bar; the light flag switches to dark status icons.
                systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        )
            }
        }
    }

    private fun initObservers() {
        with(viewModel) {
            // The boolean from event.data becomes the saveInvoiceNextTrip value passed to
            // applyInvoiceConfig.
            observeEventWith(getConfigSucceeded) { event ->
                applyInvoiceConfig(event.data)
            }
            observeEventWith(getConfigFailed) { event ->
                showGetConfigSaveInvoiceFailedDialog(event.data)
            }
            observeEventWith(setConfigSucceeded) {
                showInvoiceSavedSnackBar()
            }
            observeEventWith(setConfigFailed) { event ->
                showSetConfigSaveInvoiceFailedDialog(event.errorMessage)
            }
        }
    }


    private fun showGetConfigSaveInvoiceFailedDialog(message: String) {
        // An empty server message falls back to the generic error string.
        val content = if (message.isEmpty()) {
            getString(R.string.common_error_message)
        } else {
            message
        }
        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = content,
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    // Dismissing and finishing together means a failed config load always ends the
                    // flow.
                    finish()
                }
        )
    }


    private fun applyInvoiceConfig(saveInvoiceNextTrip: Boolean) {
        // A saved next-trip setting is applied only when the user has an invoice; otherwise it is
        // ignored.
        if (viewModel.hasInvoices) {
            viewModel.updateNextTripRequest(this, saveInvoiceNextTrip)
        }
    }

    private fun setInvoiceNextTrip(saveInvoiceNextTrip: Boolean) {
        viewModel.saveInvoiceConfig(saveInvoiceNextTrip)
    }


    /**
     * With an invoice, the setting is persisted and also updated locally at once. A save success
     * then shows the snackbar, and a failure rolls the local value back. Without an invoice,
     * createInvoice is set and the user goes to the history screen. Tracking runs in both cases.
     */
    private fun submitInvoiceRequest(isRequestForNextTrip: Boolean) {
        if (viewModel.hasInvoices) {
            setInvoiceNextTrip(isRequestForNextTrip)
            viewModel.updateNextTripRequest(this, isRequestForNextTrip)
        } else {
            createInvoice = true
            navigateToNextScreen()
        }
        trackRequestForNextTripSelect(isRequestForNextTrip)
    }

    /**
     * Set only by the no-invoice branch of submitInvoiceRequest; onInvoiceCreated reads and clears
     * it to decide which action to replay.
     */
    private var createInvoice = false

    /**
     * Without an invoice the user is sent to the history screen and the opt-in choice is neither
     * applied nor tracked.
     */
    private fun submitOptInInvoice(optIn: Boolean) {
        if (!viewModel.hasInvoices) {
            navigateToNextScreen()
            return
        }
        viewModel.updateInvoiceRequest(this, optIn)
        trackOptInInvoiceSelect(optIn)
    }

    fun onInvoiceUpdated() {
        // Takes the first invoice of the current user data; missing user data or a null invoice
        // list ends the method early.
        val invoice = Data.getUserData()?.invoices?.get(0) ?: return
        viewModel.updateInvoiceInformation(this, invoice)
    }

    fun onInvoiceCreated() {
        val invoice = Data.getUserData()?.invoices?.get(0)
        if (invoice != null) {
            viewModel.updateInvoiceInformation(this, invoice)
        }
        // Replays the action that led to invoice creation with true: a next-trip request if
        // createInvoice was set, otherwise an opt-in.
        if (createInvoice) {
            createInvoice = false
            submitInvoiceRequest(true)
        } else {
            submitOptInInvoice(true)
        }
    }


    private fun showSetConfigSaveInvoiceFailedDialog(message: String) {
        // Undoes the optimistic update made in submitInvoiceRequest by inverting the current
        // value; e.g. the user turns next-trip on, state becomes true, the save fails, and state
        // returns to false.
        viewModel.updateNextTripRequest(this, !viewModel.isNextTripRequested)
        val content = if (message.isEmpty()) {
            getString(R.string.common_error_message)
        } else {
            message
        }
        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = content,
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    finish()
                }
        )
    }


    /**
     * The text is chosen from isNextTripRequested when the save succeeds, which already reflects
     * the user's new choice.
     */
    private fun showInvoiceSavedSnackBar() {
        BeSnackBar.show(
            supportFragmentManager,
            SnackBarUiState(
                category = SnackBarCategory.NON_TITLE,
                type = SnackBarType.SUCCESS,
                duration = 2750L,
                description = getString(
                    if (viewModel.isNextTripRequested) {
                        R.string.request_invoice_next_trip_toast
                    } else {
                        R.string.cancel_invoice_next_trip_toast
                    }
                )
            )
        )
    }

    private fun showDialog(newDialog: BeDialog) {
        // A dialog requested while the activity is finishing or destroyed, or once fragment state
        // is saved, is dropped, not queued.
        if (isFinishing || isDestroyed) {
            return
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) {
            return
        }

        // The previous dialog is closed first so two never stack.
        dialog?.dismissAllowingStateLoss()
        dialog = null
        newDialog.show(
            fragmentManager,
            "BeDialog"
        )
        dialog = newDialog
    }

    private fun registerListeners() {
        AppEventCenter.register(createInvoiceSuccessListener)
        AppEventCenter.register(updateInvoiceSuccessListener)
        AppEventCenter.register(inTripInvoiceRideEndListener)
    }

    private fun unregisterListeners() {
        AppEventCenter.unregister(createInvoiceSuccessListener)
        AppEventCenter.unregister(updateInvoiceSuccessListener)
        AppEventCenter.unregister(inTripInvoiceRideEndListener)
    }

    private fun initViewModel() {
        // Passes the launch flag from start into the view model before the config load begins.
        viewModel.updateInvoiceDetail(this, isRequestInvoice)
    }

    private fun navigateToNextScreen() {
        // Both the back action and the no-invoice branches of the submit handlers lead here.
        appNavigator.toHistoryScreen(this)
    }
}
