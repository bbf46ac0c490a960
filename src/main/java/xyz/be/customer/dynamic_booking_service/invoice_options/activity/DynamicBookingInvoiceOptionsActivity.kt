/*
 * Hosts a Compose screen for a booking's invoice options and connects the screen's callbacks to
 * the view model and the navigator. onCreate runs in a fixed order: window setup, content,
 * observers, model preparation from the launch flag, a config fetch, and then registration of two
 * invoice listeners, which onDestroy removes. The fetched config sets the next-trip toggle.
 * Changing the toggle saves the config; a successful save shows a snackbar, and a failed one flips
 * the toggle back and shows an error dialog. When invoice data is created or updated elsewhere,
 * the listeners copy the first stored invoice into the view model, and on exit the caller receives
 * whether an invoice was requested.
 */
package xyz.be.customer.dynamic_booking_service.invoice_options.activity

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
import xyz.be.core.AppNavigator
import xyz.be.core.CreateInvoiceSuccessListener
import xyz.be.core.UpdateInvoiceSuccessListener
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.dynamic_booking_service.invoice_options.ui.DynamicBookingInvoiceOptionsScreen
import xyz.be.customer.dynamic_booking_service.invoice_options.viewmodel.DynamicBookingInvoiceOptionsViewModel
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState

class DynamicBookingInvoiceOptionsActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_INVOICE = "is_request_invoice"

        /**
         * Launches the screen for result with request code 12005 and a slide-in transition; the
         * flag travels as an intent extra and is read back by requestInvoiceFlag.
         */
        fun start(activity: Activity, isRequestInvoice: Boolean) {
            val intent = Intent(activity, DynamicBookingInvoiceOptionsActivity::class.java)
            intent.putExtra(
                REQUEST_INVOICE, isRequestInvoice
            )
            activity.startActivityForResult(intent, 12005)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private val viewModel: DynamicBookingInvoiceOptionsViewModel by viewModel()
    /**
     * Holds the dialog currently on screen so that showDialog can dismiss it before showing the
     * next one.
     */
    private var dialog: BeDialog? = null
    /**
     * Lazy, so the extra is read on first use in initModel rather than during construction; a
     * missing extra gives false.
     */
    private val requestInvoiceFlag: Boolean by lazy {
        intent.getBooleanExtra(
            REQUEST_INVOICE,
            false
        )
    }
    private val navigator: AppNavigator by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initViews()
        initObservers()
        initModel()
        loadInitialData()
        // The listener properties are declared further down, but property initializers run at
        // construction, before onCreate, so both are set here. The same instances are unregistered
        // in onDestroy, so AppEventCenter stops calling into this activity.
        AppEventCenter.register(createInvoiceSuccessListener)
        AppEventCenter.register(updateInvoiceSuccessListener)
    }

    private fun loadInitialData() {
        viewModel.fetchConfigSaveInvoice()
    }

    private fun initModel() {
        viewModel.prepareInvoiceOptions(
            context = this,
            isRequestInvoice = isRequestInvoice()
        )
    }

    private fun initObservers() {
        viewModel.apply {
            // The fetched server value only sets the local toggle; nothing is saved from here.
            this@DynamicBookingInvoiceOptionsActivity.observeEventWith(configResult) {
                requestInvoiceForNextTrip(it.isSaveInvoice)
            }
            this@DynamicBookingInvoiceOptionsActivity.observeEventWith(configError) {
                showGetConfigError(it.message)
            }
            this@DynamicBookingInvoiceOptionsActivity.observeEventWith(setConfigResult) {
                showSuccessSnackBar()
            }
            this@DynamicBookingInvoiceOptionsActivity.observeEventWith(setConfigError) {
                showSetConfigDialog()
            }
        }
    }

    private fun initViews() {
        setContent {
            DynamicBookingInvoiceOptionsScreen(
                viewModel = viewModel,
                onBackClick = { finishActivity() },
                onConfirmClick = { returnInvoiceResult() },
                onAddInvoiceInfoClick = { navigateToHome() },
                onRequestInvoiceChanged = { handleUpdateNextTrip(it) },
                onRequestForNextTripChanged = { handleRequestInvoiceNextTrip(it) },
            )
        }
    }

    private fun isRequestInvoice(): Boolean {
        return requestInvoiceFlag
    }

    private fun navigateToHome() {
        navigator.toHistoryScreen(this)
    }

    /**
     * The caller receives "request_e_invoiced" from isInvoiceRequested, and the overridden finish
     * plays the reverse slide.
     */
    private fun returnInvoiceResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("request_e_invoiced", viewModel.isInvoiceRequested())
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * A failed config fetch ends the screen, because OK both dismisses the dialog and finishes the
     * activity.
     */
    private fun showGetConfigError(message: String) {
        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = message,
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                )
                .setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                    finish()
                }
        )
    }

    private fun requestInvoiceForNextTrip(isRequestForNextTrip: Boolean) {
        viewModel.setNextTripRequest(
            context = this,
            isRequestForNextTrip = isRequestForNextTrip
        )
    }


    private fun finishActivity() {
        finish()
    }

    /**
     * With invoice info, the toggle is set locally first and then saved. For example, switching it
     * on calls setNextTripRequest(true) and then saveConfigSaveInvoice(true); if the save fails,
     * showSetConfigDialog flips it back to false. Without invoice info the user goes to the
     * history screen and nothing is saved.
     */
    private fun handleRequestInvoiceNextTrip(isRequestForNextTrip: Boolean) {
        if (viewModel.hasInvoiceInfo()) {
            viewModel.setNextTripRequest(
                context = this,
                isRequestForNextTrip = isRequestForNextTrip
            )
            saveNextTrip(isRequestForNextTrip)
        } else {
            navigator.toHistoryScreen(this)
        }
    }

    /**
     * Unlike handleRequestInvoiceNextTrip, this only updates the view model's invoice request and
     * never triggers a save.
     */
    private fun handleUpdateNextTrip(isUpdatedNextTripRequest: Boolean) {
        if (viewModel.hasInvoiceInfo()) {
            viewModel.setInvoiceRequest(
                context = this,
                isRequestInvoice = isUpdatedNextTripRequest
            )
        } else {
            navigator.toHistoryScreen(this)
        }
    }

    private fun showSetConfigDialog() {
        // Saving failed: revert the next-trip toggle before showing the error
        viewModel.setNextTripRequest(
            context = this,
            isRequestForNextTrip = !viewModel.isNextTripRequested()
        )

        // OK only dismisses the dialog, so the screen stays open with the reverted toggle.
        showDialog(
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.SUBTITLE_ACTION,
                        subtitle = getString(R.string.common_error_message),
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                )
                .setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                }
        )
    }

    /**
     * Runs after a save succeeds, so the toggle already holds the saved value and picks the
     * matching message.
     */
    private fun showSuccessSnackBar() {
        val message = getString(
            if (viewModel.isNextTripRequested()) {
                R.string.request_invoice_next_trip_toast
            } else {
                R.string.cancel_invoice_next_trip_toast
            }
        )

        BeSnackBar.show(
            supportFragmentManager, SnackBarUiState(
                category = SnackBarCategory.NON_TITLE,
                type = SnackBarType.SUCCESS,
                duration = 2750,
                description = message
            )
        )
    }

    /**
     * Takes the first invoice from the user data; if the user data, the invoices or that entry is
     * null, the view model is left unchanged.
     */
    private fun loadInvoiceDetail(isCreate: Boolean) {
        Data.getUserData()?.invoices?.let { invoices ->
            invoices[0]?.let { invoiceDetail ->
                viewModel.setInvoiceDetail(this, invoiceDetail)
            }
        }

        // After a create event the new invoice is also marked as requested. handleUpdateNextTrip
        // still goes to the history screen if the view model has no invoice info.
        if (isCreate)
            handleUpdateNextTrip(true)
    }

    /**
     * Skips the dialog while the activity is finishing or destroyed, or while the fragment manager
     * is destroyed or has saved its state, because the dialog is shown through that fragment
     * manager.
     */
    private fun showDialog(beDialog: BeDialog) {
        if (isFinishing || isDestroyed) return

        supportFragmentManager.also { fm ->
            if (fm.isStateSaved || fm.isDestroyed) return
            // Dismissing the old dialog first means a fetch error and a save error never stack on
            // screen.
            dialog?.dismissAllowingStateLoss()
            dialog = null
            beDialog.show(fm, "BeDialog")
            dialog = beDialog
        }
    }

    /**
     * A transparent status bar with the fullscreen-layout flag lets the content draw behind it;
     * the light-status-bar flag keeps the icons dark.
     */
    private fun setupWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )
    }

    override fun onDestroy() {
        AppEventCenter.unregister(createInvoiceSuccessListener)
        AppEventCenter.unregister(updateInvoiceSuccessListener)
        super.onDestroy()
    }

    private fun saveNextTrip(enable: Boolean) {
        viewModel.saveConfigSaveInvoice(enable)
    }

    /**
     * Kept as properties rather than created inside onCreate, so register and unregister receive
     * the same object.
     */
    private val createInvoiceSuccessListener = object : CreateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            loadInvoiceDetail(isCreate = true)
        }
    }

    private val updateInvoiceSuccessListener = object : UpdateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            loadInvoiceDetail(isCreate = false)
        }
    }

    /**
     * Overridden so that every exit path plays the reverse slide transition, including the dialog
     * and result paths.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
