/*
 * Hosts the confirm-booking flow: the fare step (vehicles, fares, promotion, payment) and, once the
 * user books, the finding-driver step above it. Both fragments share this activity's
 * ConfirmBookingViewModel, which holds the ride request. Screens that the fare step opens for a
 * result report back here under request codes 9001-9011 and are handed on to the fare step.
 */
package xyz.be.transport.presentation.confirm_booking.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.R
import xyz.be.transport.presentation.confirm_booking.fragment.FareFragment
import xyz.be.transport.presentation.confirm_booking.fragment.FindingDriverFragment
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel

class ConfirmBookingActivity : AppCompatActivity() {

    private val confirmBookingViewModel: ConfirmBookingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container_3 })
        val rideRequest = intent.getParcelableExtra<RideRequest>(EXTRA_RIDE_REQUEST)
        if (rideRequest == null) {
            finish()
            return
        }
        confirmBookingViewModel.initBooking(
            rideRequest,
            if (intent.hasExtra(EXTRA_REQUEST_VEHICLE)) intent.getIntExtra(EXTRA_REQUEST_VEHICLE, 0) else null,
            intent.getStringExtra(EXTRA_ERROR_TITLE),
            intent.getStringExtra(EXTRA_ERROR_MESSAGE),
            intent.getStringExtra(EXTRA_TOAST_MESSAGE),
        )
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_3, FareFragment(), TAG_FARE)
                .commit()
            // A ride already requested (its session kept, as when a new driver is looked for) goes to finding a driver.
            val requested = !rideRequest.sessionId.isNullOrEmpty()
            if (intent.getBooleanExtra(EXTRA_FINDING_DRIVER, false) || requested) confirmBooking()
        }
    }

    /** The ride is booked: the finding-driver step opens over the fare step. */
    fun confirmBooking() {
        if (supportFragmentManager.findFragmentByTag(TAG_FINDING_DRIVER) != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container_3, FindingDriverFragment(), TAG_FINDING_DRIVER)
            .addToBackStack(TAG_FINDING_DRIVER)
            .commit()
    }

    /** A driver took the ride: the booking flow is over. */
    fun onBookingAccepted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    @Deprecated("Results of the screens the fare step opens with startActivityForResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode in 9001..9011) {
            supportFragmentManager.findFragmentByTag(TAG_FARE)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val EXTRA_RIDE_REQUEST = "ride_request"
        private const val EXTRA_REQUEST_VEHICLE = "request_vehicle"
        private const val EXTRA_ERROR_TITLE = "error_title"
        private const val EXTRA_ERROR_MESSAGE = "error_message"
        private const val EXTRA_TOAST_MESSAGE = "toast_message"
        private const val EXTRA_FINDING_DRIVER = "finding_driver"
        private const val TAG_FARE = "fare"
        private const val TAG_FINDING_DRIVER = "finding_driver"

        fun start(
            activity: Activity,
            rideRequest: RideRequest,
            requestVehicle: Int?,
            errorTitle: String?,
            errorMessage: String?,
            toastMessage: String?,
        ) {
            val intent = Intent(activity, ConfirmBookingActivity::class.java).apply {
                putExtra(EXTRA_RIDE_REQUEST, rideRequest)
                requestVehicle?.let { putExtra(EXTRA_REQUEST_VEHICLE, it) }
                putExtra(EXTRA_ERROR_TITLE, errorTitle)
                putExtra(EXTRA_ERROR_MESSAGE, errorMessage)
                putExtra(EXTRA_TOAST_MESSAGE, toastMessage)
            }
            activity.startActivity(intent)
        }

        /** Opens the flow at the finding-driver step, for a ride that is already requested. */
        fun openFindingDriver(activity: Activity, rideRequest: RideRequest) {
            val intent = Intent(activity, ConfirmBookingActivity::class.java).apply {
                putExtra(EXTRA_RIDE_REQUEST, rideRequest)
                putExtra(EXTRA_FINDING_DRIVER, true)
            }
            activity.startActivity(intent)
        }
    }
}
