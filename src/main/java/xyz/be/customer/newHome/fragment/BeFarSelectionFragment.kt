/*
 * Lets the user choose between a one-way and a round-trip ride and hands the adjusted ride request
 * back to the calling activity. onCreate reads the RideRequest from arguments, builds the adapter
 * and the option list from the service config, and may request a price. The view is then attached
 * in onViewCreated. User choices arrive through onFareCalculated, which changes the shared
 * rideRequest in place and can trigger a new price request. Price results fill the round-trip time
 * slots, a specific error resets to one way, and submit returns a copy of the request with
 * RESULT_OK.
 */
package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentBeFarSelectionBinding
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.adapter.BeFarTypeAdapter
import xyz.be.customer.newHome.interfaces.BeFarTypeListener
import xyz.be.customer.newHome.model.BeFarType
import xyz.be.customer.platform.tracking.trackComponentViewBasic
import xyz.be.customer.platform.tracking.trackSelectWithSource
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.extype.BeLocation
import xyz.be.common.observeNonNull

/**
 * Fragment nhận ride_request từ arguments, cho user chọn One Way / Round Trip,
 * rồi trả kết quả qua setResult của activity.
 *
 * - Nhận [RideRequest] từ arguments
 * - Hiển thị danh sách loại chuyến để user chọn (One Way / Round Trip)
 * - Khi có comingBackTime, gọi tính giá qua ViewModel
 * - Khi user nhấn Submit, trả bản copy của [RideRequest] qua [Activity.setResult]
 */
@StabilityInferred(parameters = 0)
class BeFarSelectionFragment : Fragment(), BeFarTypeListener {

    /**
     * Inflated only once and reused if the view is created again, because onCreateView checks
     * isInitialized first.
     */
    private lateinit var _binding: FragmentBeFarSelectionBinding
    private val viewModel: BeFarSelectionViewModel by viewModel()
    /**
     * Tracked so showDialog can dismiss the previous dialog before showing a new one, keeping at
     * most one open.
     */
    private var currentDialog: BeDialog? = null
    /**
     * The single request that onFareCalculated and selectOneWay change in place; if the argument
     * is missing it stays null and most methods do nothing.
     */
    private var rideRequest: RideRequest? = null
    private var adapter: BeFarTypeAdapter? = null
    /**
     * Shared by the adapter and applyPriceResult; it is filled only in setupAdapter.
     */
    private val types = ArrayList<BeFarType>()

    private val recyclerView get() = _binding.rcvType
    private val topActionBar get() = _binding.topActionBar
    private val submitButton get() = _binding.btnSubmit

    private fun setupAdapter() {
        // The request's eta becomes the adapter's duration, or 0.0 when there is no request.
        val eta = rideRequest?.eta ?: 0.0
        adapter = BeFarTypeAdapter(
            listener = this,
            duration = eta,
            bookingEnums = rideRequest?.let { it.bookingEnums } ?: BeBookingEnums.NORMAL,
            vehicleType = rideRequest?.let { it.vehicleType } ?: 0,
            waitingTime = rideRequest?.let { it.waitingTime } ?: 0.0,
            comingBackTime = rideRequest?.let { it.comingBackTime } ?: 0.0
        )

        // Chỉ thêm loại chuyến khi config có tùy chọn thời gian chờ cho loại xe này
        val serviceConfig = Data.getServiceConfig()
        // When no options exist for this vehicle type, no entries are added and the list stays
        // empty, but a fare request is still attempted below.
        val waitingTimeOptions = serviceConfig?.let { it.beFarConfig }
            ?.getWaitingTimeOptionsByVehicleType(rideRequest?.let { it.vehicleType } ?: 0)
        if (waitingTimeOptions != null) {
            // One Way has no time slots, while Round Trip takes the config's slots and its own
            // vehicle type.
            types.add(BeFarType(null, BeBookingEnums.ONE_WAY, waitingTimeOptions.vehicleTypeOneWay))
            types.add(
                BeFarType(
                    waitingTimeOptions.timeSlots,
                    BeBookingEnums.ROUND_TRIP,
                    waitingTimeOptions.vehicleTypeRoundTrip
                )
            )
            adapter?.setItems(types)
            // Chọn sẵn khung giờ đầu tiên khi chưa có thời gian chờ và thời gian về
            val timeSlots = waitingTimeOptions.timeSlots?.takeIf {
                // The first slot is preselected only when both times are exactly 0.0. For example,
                // with slots [a, b] and a fresh request, the adapter receives a.value as
                // waitingTime, but rideRequest itself is not changed. A null request compares
                // unequal to 0.0, so nothing is preselected.
                rideRequest?.let { request -> request.waitingTime } == 0.0 &&
                    rideRequest?.let { request -> request.comingBackTime } == 0.0
            }
            if (!timeSlots.isNullOrEmpty()) {
                adapter?.updateBookingParams(
                    bookingEnums = rideRequest?.let { it.bookingEnums } ?: BeBookingEnums.NORMAL,
                    vehicleType = rideRequest?.let { it.vehicleType } ?: 0,
                    waitingTime = timeSlots[0].value,
                    comingBackTime = rideRequest?.let { it.comingBackTime } ?: 0.0
                )
            }
        }

        // This does nothing unless comingBackTime is above zero, so a fresh request with 0.0 sends
        // no price call here.
        requestFareCalculation()
    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.priceData.observeNonNull(viewLifecycleOwner, ::applyPriceResult)
        viewModel.errorData.observeEvent(viewLifecycleOwner) {
            // Only this custom cannot-calculate code opens the dialog; any other error code is
            // ignored here.
            if (it.code == ApiResponseFlags.BE_FAR_CANT_CALCULATE_FARE_CUSTOM.flag) {
                showErrorMessage(it.message)
            }
        }
    }

    private fun applyPriceResult(price: BeFarPriceResult) {
        // In the Round Trip entry, the first slot whose value is 0.0 gets the returned price and
        // the request's comingBackTime. Slots with a nonzero value are left untouched.
        types.forEach { type ->
            if (type.type == BeBookingEnums.ROUND_TRIP && type.timeSlots != null) {
                val emptyTimeSlot =
                    type.timeSlots?.firstOrNull { timeSlot -> timeSlot.value == 0.0 }
                if (emptyTimeSlot != null) {
                    emptyTimeSlot.comingBackTime = rideRequest?.comingBackTime ?: 0.0
                    emptyTimeSlot.price = price.price
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // Bật nút submit khi đã có giá
        submitButton.isEnabled = true
    }

    private fun clearActionBarListener() {
        // Called from onDestroy so the action bar no longer holds a callback into this fragment.
        topActionBar.listener = null
    }

    /**
     * Reset về One Way khi có lỗi.
     */
    private fun selectOneWay() {
        // Takes the vehicle type from the One Way entry if there is one and sets both times to
        // zero. It then goes through onFareCalculated with isCalculateFare false, so the adapter
        // redraws without another price request.
        val ride = rideRequest ?: return
        types.firstOrNull { it.type == BeBookingEnums.ONE_WAY }?.let {
            ride.vehicleType = it.vehicleType
        }
        ride.bookingEnums = BeBookingEnums.ONE_WAY
        ride.waitingTime = 0.0
        ride.comingBackTime = 0.0
        onFareCalculated(
            bookingEnums = ride.bookingEnums,
            vehicleType = ride.vehicleType,
            waitingTime = ride.waitingTime,
            comingBackTime = ride.comingBackTime,
            isCalculateFare = false
        )
    }

    /**
     * Hiển thị dialog khi activity và FragmentManager còn dùng được, đóng dialog cũ trước.
     */
    private fun showDialog(dialog: BeDialog) {
        val hostActivity = activity ?: return
        // Showing is skipped when the activity is finishing or destroyed, or when the manager has
        // saved its state or is destroyed; in those cases the old dialog also stays as it is.
        if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
            val fragmentManager = parentFragmentManager
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                currentDialog?.dismissAllowingStateLoss()
                currentDialog = null
                dialog.show(fragmentManager, "BeDialog")
                currentDialog = dialog
            }
        }
    }

    private fun showErrorMessage(message: String) {
        // When the fragment is detached there is no context, and no dialog is shown.
        val context = context ?: return
        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = message,
                    primaryButtonLabel = context.getString(R.string.ok_string),
                )
            )
            .setOnPrimaryButtonClick {
                // Pressing OK both closes the dialog and switches the request back to One Way.
                it.dismissAllowingStateLoss()
                selectOneWay()
            }
        showDialog(dialog)
    }

    /**
     * Gọi tính giá khi đã có comingBackTime.
     */
    private fun requestFareCalculation() {
        val ride = rideRequest ?: return
        // Written as a negation so that NaN also returns early, along with 0.0 and negative
        // values. Missing pickup or drop-off coordinates are sent as 0.0, 0.0.
        if (!(ride.comingBackTime > 0.0)) return
        viewModel.getPriceForChosenTime(
            BeLocation(ride.getPickUpLatLng()?.latitude ?: 0.0, ride.getPickUpLatLng()?.longitude ?: 0.0),
            BeLocation(ride.getDropOffLatLng()?.latitude ?: 0.0, ride.getDropOffLatLng()?.longitude ?: 0.0),
            ride.vehicleType,
            ride.comingBackTime,
        )
    }

    fun initEvents() {
        // Đóng fragment không kèm dữ liệu, RESULT_CANCELED thay vì RESULT_OK
        topActionBar.listener = object : TopActionBarListenerAdapter() {
            // Back returns RESULT_CANCELED with no intent, so the caller gets no request.
            override fun onLeftBackClick(): Unit? = activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        // Chỉ truyền RideRequest đã copy
        submitButton.setDebouncedClickListener {
            // The label joins "p_RH_" with the vehicle type; with a null request it becomes
            // "p_RH_null".
            BeAppTracking.trackSelectWithSource("ride_confirm_booking",
                "button_confirm_befar_settings",
                "p_RH_" + rideRequest?.let { it.vehicleType }
            )
            // Đóng activity với result chứa ride_request đã user setup
            activity?.apply {
                // Uses the same "ride_request" key that onCreate reads, so the caller can read the
                // result the same way it passed the input.
                val intent = Intent().apply {
                    putExtra(
                        "ride_request",
                        rideRequest?.let { it.copy() })
                }
                // The result intent carries copy() rather than the instance this fragment keeps
                // changing.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    fun refreshViews() {
        // Attaches the adapter that was built in onCreate before the view existed.
        recyclerView.adapter = adapter
        // Enable submit button if waiting time is set (for round trip) or one-way is selected
        rideRequest?.let { request ->
            when (request.bookingEnums) {
                BeBookingEnums.ONE_WAY -> {
                    // One Way: Button always enabled
                    submitButton.isEnabled = true
                }

                // Other booking types, such as NORMAL, leave the button state unchanged;
                // applyPriceResult can enable it later.
                BeBookingEnums.ROUND_TRIP -> {
                    // Round Trip: Button enabled only if waiting time is set
                    submitButton.isEnabled = request.waitingTime > 0
                }

                else -> {}
            }
        }
    }

    /**
     * Callback khi user chọn One Way / Round Trip hoặc thay đổi thời gian chờ.
     *
     * @param bookingEnums loại booking mới
     * @param vehicleType ID loại xe
     * @param waitingTime thời gian chờ
     * @param comingBackTime thời gian về
     * @param isCalculateFare true = gọi tính giá lại, false = chỉ đổi UI
     */
    override fun onFareCalculated(
        bookingEnums: BeBookingEnums,
        vehicleType: Int,
        waitingTime: Double,
        comingBackTime: Double,
        isCalculateFare: Boolean,
    ) {
        // With a null request the whole update is skipped, including the adapter refresh.
        rideRequest?.run {
            this.bookingEnums = bookingEnums
            this.vehicleType = vehicleType
            this.waitingTime = waitingTime
            this.comingBackTime = comingBackTime
            // The adapter keeps its own copy of the booking parameters, so it must be updated here
            // as well as the request.
            adapter?.updateBookingParams(bookingEnums, vehicleType, waitingTime, comingBackTime)
            adapter?.notifyDataSetChanged()
            if (bookingEnums == BeBookingEnums.ONE_WAY) {
                submitButton.isEnabled = true
            }
            // When false, for example from selectOneWay, only the UI changes and no price is
            // requested.
            if (isCalculateFare) {
                requestFareCalculation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Read before setupAdapter, because every adapter parameter and the fare request come
            // from this request.
            rideRequest = getParcelable("ride_request")
        }
        // Runs before the view exists, so the list and any price request start before
        // observeViewModel attaches its observers.
        setupAdapter()
        BeAppTracking.trackComponentViewBasic("ride_confirm_booking",
            "card_befar_settings"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!::_binding.isInitialized) {
            _binding = FragmentBeFarSelectionBinding.inflate(inflater, container, false)
        }
        return _binding.root
    }

    override fun onDestroy() {
        clearActionBarListener()
        super.onDestroy()
    }

    /**
     * Observers are attached before refreshViews and initEvents, so the results this fragment
     * requests from now on reach a live view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Apply window insets on view created
        Utils.applyStatusBarPadding(topActionBar)
        observeViewModel()
        refreshViews()
        initEvents()
    }

}
