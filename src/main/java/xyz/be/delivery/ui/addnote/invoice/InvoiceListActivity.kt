/*
 * Hosts a Compose screen where the invoice settings for one order are edited through
 * EditInvoiceInTripModel. onCreate seeds the model from the extras that createIntent writes, then
 * collects booking-sharing state, model events and submit status until the activity is destroyed.
 * A successful submit returns the repeat and issueInvoice flags as the activity result and closes
 * the screen. Opening the invoice view saves a request code, and the create and update success
 * listeners registered with AppEventCenter later hand that code back to the model. The receiver
 * and listener registrations made in onCreate are undone in onDestroy.
 */
package xyz.be.delivery.ui.addnote.invoice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.common.AppEventCenter
import xyz.be.core.AppNavigator
import xyz.be.core.CreateInvoiceSuccessListener
import xyz.be.core.UpdateInvoiceSuccessListener
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.delivery.NotifyUtils
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharingState
import xyz.be.delivery.ui.main.revamp.addstopinfo.PadInvoiceScreenTrackingView
import xyz.be.delivery.ui.placing.trackOffRequestInvoiceForFollowingTrip
import xyz.be.delivery.ui.placing.trackOptInInvoice
import xyz.be.delivery.ui.placing.trackOptOutInvoice
import xyz.be.delivery.ui.placing.trackRequestInvoiceForFollowingTrip
import xyz.be.model.type.EngagementStatus

class InvoiceListActivity : FragmentActivity() {
    /**
     * Set by showInvoiceView and null until then; while it is null, dispatchRequestResult finds no
     * match and never calls the model.
     */
    private var _oldRequestCode: Int? = null

    /**
     * Passed to the injected tracking instance as its parameter; its name is also used for the
     * delayed screen-view event in onStart.
     */
    private val padTrackingView = PadInvoiceScreenTrackingView()

    private val deliveryTracking: IDeliveryTracking by inject {
        parametersOf(padTrackingView)
    }

    private val bookingSharing: BookingSharing by viewModels()
    private val editInvoiceModel by viewModel<EditInvoiceInTripModel>()

    private val appNavigator: AppNavigator by inject()

    /**
     * Both onStart and onDestroy clear every pending post on this handler, so it only ever holds
     * the delayed screen-view event.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Both success listeners do the same thing, so a create and an update are handled alike once
     * the invoice view has been opened.
     */
    private val createSuccessListener = object : CreateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            dispatchRequestResult()
        }
    }

    private val updateSuccessListener = object : UpdateInvoiceSuccessListener {
        override fun onEvent(data: Any?) {
            dispatchRequestResult()
        }
    }

    private val orderStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Closes this screen when the order it belongs to is no longer in progress
            val data = JSONObject(intent.getStringExtra(NoteDataExtraKey))
            val status = data.optInt("engagement_status")
            val orderId = data.optInt("order_id")
            // Both conditions must hold: for example, a CANCELLED_BY_CUSTOMER broadcast for a
            // different order id leaves this screen open.
            if ((status == EngagementStatus.ENDED.value ||
                        status == EngagementStatus.REQUESTED.value ||
                        status == EngagementStatus.CANCELLED_ACCEPTED_REQUEST.value ||
                        status == EngagementStatus.CANCELLED_BY_CUSTOMER.value ||
                        status == EngagementStatus.ACCEPTED_THEN_REJECTED.value ||
                        status == EngagementStatus.REJECTED_BY_SYSTEM.value ||
                        status == EngagementStatus.TIMEOUT.value
                        ) &&
                this@InvoiceListActivity.intent.getIntExtra(OrderId, 0) == orderId
                ) {
                this@InvoiceListActivity.finish()
            }
        }
    }

    private fun dispatchRequestResult() {
        // Finds the InvoiceRequestCode whose requestCode equals the saved code, so a code saved as
        // 5 selects the entry whose requestCode is 5; with no saved code or no match the result is
        // null.
        val requestCode = InvoiceRequestCode.values().firstOrNull {
            val code = it.requestCode

            _oldRequestCode != null && code == _oldRequestCode
        }

        if (requestCode != null) {
            editInvoiceModel.updateInvoiceRequest(requestCode)
        }
    }

    private fun showInvoiceView(data: InvoiceRequestCode) {
        // The saved code lets a later create or update success be routed back to the model through
        // dispatchRequestResult.
        _oldRequestCode = data.requestCode
        appNavigator.toHistoryScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras
        NotifyUtils.registerScheduleReceiver(this, orderStatusReceiver)
        val view = ComposeView(this)
        // The composition is released when the view tree's lifecycle is destroyed, which is the
        // activity's own destruction here.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            ViewInvoiceInTripUI(editInvoiceModel)
        }

        setContentView(view)
        applyLightStatusBar(Color.WHITE)

        // handle the lifecycle observer
        lifecycleScope.launch {
            // CREATED keeps these collectors running while the activity is stopped, so model
            // events and submit results are still handled while the history screen opened by
            // showInvoiceView is in front.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    bookingSharing.sharedStates.collect {
                        if (it is BookingSharingState.Close) {
                            this@InvoiceListActivity.finish()
                        }
                    }
                }

                launch {
                    editInvoiceModel.events.collect { event ->
                        if (event is InvoiceEvent.OpenInvoiceView) {
                            showInvoiceView(event.data)
                        }

                        else if (event == InvoiceEvent.Close) {
                            finish()
                        }

                        else if (event is InvoiceEvent.TrackingInvoice) {
                            // A false optInt records an opt-in and a true one an opt-out; repeat
                            // works the same way below, and a null field records nothing.
                            event.optInt?.let {
                                if (!it) {
                                    deliveryTracking.trackOptInInvoice()
                                } else {
                                    deliveryTracking.trackOptOutInvoice()
                                }
                            }

                            event.repeat?.let {
                                if (!it) {
                                    deliveryTracking.trackRequestInvoiceForFollowingTrip()
                                } else {
                                    deliveryTracking.trackOffRequestInvoiceForFollowingTrip()
                                }
                            }
                        }
                    }
                }

                launch {
                    editInvoiceModel.submitStatusFlow.collect {
                        if (it is SubmitStatus.Success) {
                            // The result uses the same key strings as the Repeat and IssueInvoice
                            // launch extras, so a caller can read both with one set of keys.
                            val data = Intent().apply {
                                this.putExtra("repeat", it.repeat)
                                this.putExtra("issueInvoice", it.invoiceIssue)
                            }
                            setResult(RESULT_OK, data)

                            finish()
                        }
                    }
                }
            }
        }

        // Missing extras default to false and 0.
        editInvoiceModel.updateInvoiceInTrip(
            isRepeat = intent.getBooleanExtra(Repeat, false),
            isIssueInvoice = intent.getBooleanExtra(IssueInvoice, false),
            orderId = intent.getIntExtra(OrderId, 0)
        )

        val appEventCenter = AppEventCenter

        // Registration is paired with unregister calls on these same object instances in
        // onDestroy.
        appEventCenter.register(createSuccessListener)
        appEventCenter.register(updateSuccessListener)
    }

    override fun onDestroy() {
        // Drops a pending screen-view post so it cannot fire after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        NotifyUtils.unregisterActionReceiver(this, orderStatusReceiver)

        val appEventCenter = AppEventCenter

        appEventCenter.unregister(createSuccessListener)
        appEventCenter.unregister(updateSuccessListener)

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Clearing first leaves at most one pending post, so restarting within a second delays the
        // event by another second instead of tracking it twice.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            this.intent.extras
            deliveryTracking.trackingScreenViewByName(padTrackingView.name, InvoiceListActivity::class.java)
        }, 1000)
    }

    companion object {
        private const val IssueInvoice = "issueInvoice"
        private const val Repeat = "repeat"
        private const val OrderId = "orderid"
        private const val NoteDataExtraKey = "data"

        /**
         * The extra keys are private, so this is the only way to build a launch intent that
         * onCreate and the order-status receiver can read.
         */
        fun createIntent(context: Context, orderId: Int, repeat: Boolean, issueInvoice: Boolean): Intent {
            val result = Intent(context, InvoiceListActivity::class.java)

            val data = bundleOf(
                OrderId to orderId,
                Repeat to repeat,
                IssueInvoice to issueInvoice
            )

            result.putExtras(data)

            return result
        }
    }
}
