/*
 * Turns order-tracking updates and measured view heights into two streams for a map screen: the
 * points the camera should fit, and the bottom height to keep clear along with the current screen
 * status. Status handlers and location callbacks write `focusLocation`, while setters write
 * `heightOfViewStatus` and `handleOrderStatus` writes `screenStatus`. Both outputs stay neutral
 * until `onMapReady` sets `mapReady`: the focus stream emits `None` and the UI stream emits a zero
 * height. One-shot flags keep repeated tracking updates from refitting the camera, and
 * `autoSwitch` alternates which points the status refresh includes.
 */
package xyz.be.delivery.ui.placing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import xyz.be.core.ui.core.viewmodel.launchInScope
import xyz.be.delivery.ui.placing.model.HeightOfViewStatus
import xyz.be.delivery.ui.placing.model.MapFocusLocation
import xyz.be.delivery.ui.placing.model.MapReady
import xyz.be.delivery.ui.placing.model.ScreenStatus
import xyz.be.delivery.util.getFirstDeliveryLatLng
import xyz.be.delivery.util.getFromLatLng
import xyz.be.delivery.util.isBatchOrder
import xyz.be.delivery.util.isBatchRequested
import xyz.be.delivery.util.isScheduledOrBatch
import xyz.be.delivery.util.toTrackingLatLng
import xyz.be.model.remote.response.MenusLiveTrackingResponse
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.DestinationStatus
import xyz.be.model.type.EngagementStatus

class MapFocusModel : ViewModel() {

    private val screenStatus = MutableStateFlow<ScreenStatus>(ScreenStatus.None)
    private val heightOfViewStatus = MutableStateFlow<HeightOfViewStatus>(HeightOfViewStatus.None)

    /**
     * Derives the reserved height from the screen status and measured heights, and passes the
     * heights along. Example: Success with driverInfoHeight 200 and newStatusHeight 80 under
     * DriverExisted gives 280. Under Schedule, newStatusHeight 80 plus addBanner 40 gives 120. Any
     * other status gives 0.
     */
    private val heightOfFindingView: Flow<Pair<Int, HeightOfViewStatus>> =
        combine(
            screenStatus,
            heightOfViewStatus
        ) { status, height ->
            when (height) {
                // Nothing has been measured yet, so no height is reserved whatever the status is.
                HeightOfViewStatus.None -> return@combine 0 to height
                is HeightOfViewStatus.Success -> {
                    val resultHeight = when (status) {
                        ScreenStatus.DriverExisted -> {
                            height.driverInfoHeight + height.newStatusHeight
                        }

                        ScreenStatus.Finding -> {
                            height.findingHeight
                        }

                        ScreenStatus.Schedule, ScreenStatus.TwoHourBatchingFindingDriver -> {
                            height.newStatusHeight + height.addBanner
                        }

                        else -> 0
                    }
                    return@combine resultHeight to height
                }
            }
        }

    /**
     * Pairs the computed height with the latest screen status, so a collector gets both from one
     * emission.
     */
    private val combineHeightAndFinding: Flow<Pair<Pair<Int, HeightOfViewStatus>, ScreenStatus>> =
        combine(heightOfFindingView, screenStatus, ::Pair)

    private val mapReady = MutableStateFlow<MapReady>(MapReady.None)

    /**
     * Before the map is ready, every emission is replaced by a zero height with `None` statuses,
     * so the screen does not pad a map that is not shown yet.
     */
    private val uiReady: Flow<Pair<Pair<Int, HeightOfViewStatus>, ScreenStatus>> =
        combine(
            combineHeightAndFinding,
            mapReady
        ) { finding, mapStatus ->
            when (mapStatus) {
                is MapReady.Ready -> finding
                else -> (0 to HeightOfViewStatus.None) to ScreenStatus.None
            }
        }

    private val focusLocation = MutableStateFlow<MapFocusLocation>(MapFocusLocation.None)

    /**
     * Emits only a `Ready` focus once the map is ready, otherwise `None`. With replay 0, a new
     * subscriber gets nothing until the next change. The upstream stays collected for 5 seconds
     * after the last subscriber leaves.
     */
    private val focusLocationV2: SharedFlow<MapFocusLocation> = combine(
        mapReady,
        focusLocation
    ) { ready, location ->
        when {
            ready !is MapReady.Ready -> MapFocusLocation.None
            location is MapFocusLocation.Ready -> {
                MapFocusLocation.Ready(
                    focusList = location.focusList,
                    isAnimation = location.isAnimation
                )
            }

            else -> MapFocusLocation.None
        }
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        replay = 0
    )

    /**
     * Each of these one-shot flags marks that a phase has already fitted the camera.
     * `resetStartedFocus` re-arms only the started flag.
     */
    private var startedFocused: Boolean = false
    private var acceptedFocused: Boolean = false
    private var arrivedFocused: Boolean = false

    /**
     * Read and flipped by `updateFocusForStatus`, and read by the STARTED branch of
     * `handleOrderStatus`. It starts false and is never null.
     */
    private val autoSwitch = MutableLiveData<Boolean>(false)

    fun focusOnRequestedOrder(
        orderTrackingLiveData: MenusLiveTrackingResponse?,
        order: OrderHistoryObjectV2?
    ) {
        // Only acts for REQUESTED tracking, and only when the order has a pickup point.
        if (orderTrackingLiveData != null && orderTrackingLiveData.engagementStatus == EngagementStatus.REQUESTED.value) {
            val currentLocation = orderTrackingLiveData.toTrackingLatLng()
            order?.getFromLatLng()?.let { fromLatLng ->
                if (acceptedFocused) return
                // Only mark as focused when both points are known
                val points = arrayOf(currentLocation, fromLatLng)
                // Returns early if the tracking location is unknown, so the accepted flag is set
                // only once both points exist. Setting it here makes `handleOrderStatus` skip its
                // ACCEPTED refit.
                for (point in points) {
                    if (point == null) return
                }
                focusLocation.update {
                    MapFocusLocation.Ready(points.filterNotNull(), it !is MapFocusLocation.None)
                }
                acceptedFocused = true
            }
        }
    }

    fun resetStartedFocus() {
        startedFocused = false
    }

    /**
     * Rebuilds the focus from live tracking for the ACCEPTED, ARRIVED and STARTED statuses. It
     * returns without change when tracking, the pickup point or a known status is missing.
     */
    fun updateFocusForStatus(
        orderTrackingLiveData: MenusLiveTrackingResponse?,
        order: OrderHistoryObjectV2?,
        autoSwitchState: Boolean
    ) {
        if (orderTrackingLiveData == null) return
        val currentLocation = orderTrackingLiveData.toTrackingLatLng()
        val fromLocation = order?.getFromLatLng() ?: return
        val status = EngagementStatus.getStatusByValue(orderTrackingLiveData.engagementStatus)
            ?: return
        // True when a focus already exists, and it is passed as the animation flag, so only the
        // very first fit is instant.
        val isFirstRun = focusLocation.value !is MapFocusLocation.None
        when (status) {
            EngagementStatus.ACCEPTED -> {
                focusLocation.update {
                    // The pickup point is included only while `autoSwitch` is true. A null
                    // tracking location is dropped, so the list can end up empty.
                    MapFocusLocation.Ready(
                        listOfNotNull(currentLocation, if (autoSwitch.value!!) fromLocation else null),
                        isFirstRun
                    )
                }
            }

            EngagementStatus.ARRIVED -> {
                focusLocation.update {
                    MapFocusLocation.Ready(
                        listOfNotNull(currentLocation, if (autoSwitch.value!!) fromLocation else null),
                        isFirstRun
                    )
                }
            }
            EngagementStatus.STARTED -> {
                // With several deliveries, only IN_PROGRESS or PENDING stops are kept. A single
                // delivery is kept whatever its status. A missing coordinate becomes 0.0.
                val drop = order.deliveries?.let { deliveries ->
                    if (deliveries.size != 1) {
                        deliveries.filter {
                            it.status in arrayOf(DestinationStatus.IN_PROGRESS.value, DestinationStatus.PENDING.value)
                        }
                    } else {
                        deliveries
                    }
                }
                    ?.map { destination -> LatLng(destination.latitude ?: 0.0, destination.longitude ?: 0.0) }
                    ?: emptyList()

                val points = ArrayList<LatLng?>()
                points.add(currentLocation)
                // Drops are added when `autoSwitch` is on, or when the caller is not toggling.
                if (getAutoSwitch().value!! || !autoSwitchState) {
                    points.addAll(drop)
                }
                focusLocation.update {
                    MapFocusLocation.Ready(points, isFirstRun)
                }
            }
            else -> Unit
        }
        // Flips the switch after focusing, so successive toggling calls alternate. Example: with
        // `autoSwitch` false, the first call fits only the current location and sets it true, and
        // the next call also fits the pickup or drops.
        if (autoSwitchState) {
            autoSwitch.value = !autoSwitch.value!!
        }
    }

    fun stopAutoSwitch() {
        if (autoSwitch.value == true) autoSwitch.value = false
    }

    fun getAutoSwitch(): LiveData<Boolean> {
        return autoSwitch
    }

    /**
     * Replaces any focus with the given location and no animation. A null location gives a `Ready`
     * focus with an empty list.
     */
    fun updateCurrentLocation(currentLocation: LatLng?) {
        focusLocation.update {
            MapFocusLocation.Ready(listOfNotNull(currentLocation), false)
        }
    }

    /**
     * Marks the map ready first, which unblocks both combined streams, then centres on the current
     * location if it is known.
     */
    fun onMapReady(currentLocation: LatLng?) {
        mapReady.update { MapReady.Ready }
        if (currentLocation != null) {
            focusLocation.update {
                MapFocusLocation.Ready(listOf(currentLocation), false)
            }
        }
    }

    /**
     * Sets the screen status, then fits the camera for the order's engagement status. The returned
     * Job covers that work.
     */
    fun handleOrderStatus(
        orderDetail: OrderHistoryObjectV2,
        driverLatLng: LatLng?,
        orderTrackingLiveData: MenusLiveTrackingResponse?,
        homeLatLngs: List<LatLng?>
    ): Job = launchInScope {
        val status = EngagementStatus.getStatusByValue(orderDetail.status)
        // Example: a REQUESTED order that is neither scheduled nor batch shows Finding. Otherwise
        // the choice goes in order: vehicle info gives DriverExisted, a schedule gives Schedule, a
        // requested batch gives TwoHourBatchingFindingDriver, and anything else gives None. An
        // unknown status also falls through these later checks.
        val statusOrder =
            if (status == EngagementStatus.REQUESTED && !orderDetail.isScheduledOrBatch()) {
                ScreenStatus.Finding
            } else {
                if (orderDetail.vehicleInfo != null) {
                    ScreenStatus.DriverExisted
                } else if (orderDetail.isSchedule) {
                    ScreenStatus.Schedule
                } else {
                    if (orderDetail.isBatchRequested()) {
                        ScreenStatus.TwoHourBatchingFindingDriver
                    } else {
                        ScreenStatus.None
                    }
                }
            }
        // Emitted before the null check, so the screen status updates even when the engagement
        // status is unknown.
        screenStatus.emit(statusOrder)

        if (status == null) return@launchInScope
        val fromLatLng = orderDetail.getFromLatLng()
        when (status) {
            EngagementStatus.REQUESTED -> {
                val destinations = orderDetail.getFirstDeliveryLatLng()
                // A batch order fits the pickup, the first delivery and the home points. Otherwise
                // only the pickup is fitted, and null points stay in the list.
                val points = if (orderDetail.isBatchOrder()) {
                    listOf(fromLatLng, destinations) + homeLatLngs
                } else {
                    listOf(fromLatLng)
                }
                focusLocation.update {
                    val isAnimation = it !is MapFocusLocation.None
                    MapFocusLocation.Ready(points, isAnimation)
                }
            }

            EngagementStatus.ACCEPTED -> {
                // Adds the perfect-ride point only when tracking reports that state, reading both
                // coordinates as non-null.
                val status = orderTrackingLiveData?.takeIf { it.isPerfectRideState() }
                    ?.let { LatLng(it.perfectLatitude!!, it.perfectLongitude!!) }
                if (!acceptedFocused) {
                    focusLocation.update {
                        val isAnimation = it !is MapFocusLocation.None
                        MapFocusLocation.Ready(
                            listOfNotNull(
                                driverLatLng,
                                fromLatLng,
                                status
                            ),
                            isAnimation
                        )
                    }
                    // Only mark as focused when both points are known
                    val points = arrayOf(driverLatLng, fromLatLng)
                    // Leaves the flag unset while the driver or the pickup is unknown, so a later
                    // call refits until both are present.
                    for (point in points) {
                        if (point == null) return@launchInScope
                    }
                    points.filterNotNull()
                    acceptedFocused = true
                }
            }

            EngagementStatus.ARRIVED -> {
                // One-shot: the flag is set even when the driver location is null.
                if (!arrivedFocused) {
                    focusLocation.update {
                        val state = it !is MapFocusLocation.None
                        MapFocusLocation.Ready(
                            listOfNotNull(
                                driverLatLng,
                                fromLatLng
                            ),
                            state
                        )
                    }
                    arrivedFocused = true
                }
            }

            EngagementStatus.STARTED -> {
                // Missing delivery coordinates become 0.0, and every delivery is included here
                // without filtering by status.
                val drop = orderDetail.deliveries?.map {
                    LatLng(
                        it.latitude ?: 0.0,
                        it.longitude ?: 0.0
                    )
                } ?: emptyList()

                val points = ArrayList<LatLng?>()
                points.add(fromLatLng)
                points.addAll(drop)
                // The first STARTED call fits the pickup and all drops. After that, with
                // auto-switch on and a known driver, the camera follows the driver alone.
                if (!startedFocused) {
                    focusLocation.update {
                        val state = it !is MapFocusLocation.None
                        MapFocusLocation.Ready(points, state)
                    }
                    startedFocused = true
                } else if (getAutoSwitch().value == true && driverLatLng != null) {
                    focusLocation.update {
                        val state = it !is MapFocusLocation.None
                        MapFocusLocation.Ready(listOf(driverLatLng), state)
                    }
                }
            }

            else -> Unit
        }
    }


    fun getSharedFocusLocation(): SharedFlow<MapFocusLocation> {
        return focusLocationV2
    }

    /**
     * Each height setter changes only its own field. Starting from `None`, it creates a `Success`
     * in which the other fields take their defaults.
     */
    fun setHeightOfView(newHeight: Int) {
        heightOfViewStatus.update {
            when(it) {
                HeightOfViewStatus.None -> HeightOfViewStatus.Success(
                    addBanner = newHeight
                )
                is HeightOfViewStatus.Success -> it.copy(
                    addBanner = newHeight
                )
             }
        }
    }

    fun setHeightOfTop(newHeight: Int) {
        heightOfViewStatus.update {
            when(it) {
                HeightOfViewStatus.None -> HeightOfViewStatus.Success(
                    driverInfoHeight = newHeight
                )
                is HeightOfViewStatus.Success -> it.copy(
                    driverInfoHeight = newHeight
                )
            }
        }
    }

    /**
     * Stores the four finding measurements together. Only `findingHeight` affects the computed
     * height in this class.
     */
    fun setHeightDetails(newHeight: Int, pick: Int, drop: Int, head: Int) {
        heightOfViewStatus.update {
            when(it) {
                HeightOfViewStatus.None -> HeightOfViewStatus.Success(
                    findingHeight = newHeight,
                    findingDrop = drop,
                    findingPick = pick,
                    findingHead = head
                )
                is HeightOfViewStatus.Success -> it.copy(
                    findingHeight = newHeight,
                    findingPick = pick,
                    findingDrop = drop,
                    findingHead = head,
                )
            }
        }
    }

    /**
     * Flipping `isAnimation` makes the value differ from the current one, so the same points are
     * emitted again with the other animation mode. A `None` focus is left unchanged.
     */
    fun toggleFocusFlag() {
        focusLocation.update {
            when(it) {
                MapFocusLocation.None -> it
                is MapFocusLocation.Ready -> {
                    it.copy(
                        isAnimation = !it.isAnimation
                    )
                }
            }
        }
    }

    /**
     * The first positive status height wins. Later calls are ignored once `newStatusHeight` is
     * above 0, while a stored 0 or a negative value can still be overwritten.
     */
    fun setHeightIfUnset(newHeight: Int) {
        val value = heightOfViewStatus.value
        when (value) {
            HeightOfViewStatus.None -> Unit
            is HeightOfViewStatus.Success -> {
                if (value.newStatusHeight > 0) {
                    return
                }
            }
        }
        heightOfViewStatus.update {
            when (it) {
                HeightOfViewStatus.None -> HeightOfViewStatus.Success(
                    newStatusHeight = newHeight
                )
                is HeightOfViewStatus.Success -> it.copy(
                    newStatusHeight = newHeight
                )
            }
        }
    }

    /**
     * Returns the cold combined flow, so each collector runs its own combination.
     */
    fun getUiReady() = uiReady
}
