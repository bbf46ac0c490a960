/*
 * Keeps ongoing trip notifications for active sessions, grouped into TRANS, FOOD and PAD lists.
 * Companion helpers send intents. onStartCommand turns each intent into a coroutine that either
 * parses a session list or fetches one, then reconciles each typed list in updateTripsByType. That
 * step runs a type-specific status check and fetches live-activity data for every trip. updateUI
 * builds one notification per trip: the first one shown while the app is in the foreground starts
 * the foreground service, and later ones are posted through NotificationManager. Completed trips
 * go through handleTripEnd, which stops the service once no trips remain. A ride can be matched to
 * its stored trip by session id (findTripFor), which copies the engagement id and status version
 * that the trip-result request then sends; driver-info and trip-result requests are limited by a
 * timeout outside the foreground, and trip updates are routed by session type.
 */
package xyz.be.customer.live_activities

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import org.koin.android.ext.android.inject
import xyz.be.common.withIo
import xyz.be.common.withMain
import xyz.be.core.AppContextSupporter
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.food.FoodDeliveryStatus
import xyz.be.customer.live_activities.data.FoodOrderInfo
import xyz.be.customer.live_activities.data.LiveActivitiesInfo
import xyz.be.customer.live_activities.data.TripInfo
import xyz.be.customer.live_activities.data.TripType
import xyz.be.customer.live_activities.data.toFoodOrderInfo
import xyz.be.customer.live_activities.data.toLiveActivitiesInfo
import xyz.be.customer.live_activities.data.parseLiveActivitiesResponse
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.model.SessionType
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.dto.ActiveOrderDTO
import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.model.type.EngagementStatus
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * A started, unbound service. Its state is three typed trip lists, each with its own Mutex, plus
 * the ended-trip list and the foreground flag and id. All of it is read and changed from
 * coroutines on the scope below.
 */
@Suppress("DEPRECATION")
class LiveActivitiesService : Service() {

    internal val generalRepository: BeGeneralRepository by inject()

    internal val userRepository: BeUserRepository by inject()
    private val jsonConverter: JsonConverter by inject()

    private val locationProvider: AppLocationProvider by inject()
    private val contextSupporter: AppContextSupporter by inject()
    /**
     * Read once when the instance is constructed; falls back to 0.0, 0.0 when the provider has no
     * last location.
     */
    private val location: BeLocation = locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)

    /**
     * SupervisorJob lets one failing coroutine end without cancelling the others; the whole scope
     * is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Each typed list is changed structurally (add or removeAll) only while its paired mutex is
     * held; readers work on toList copies.
     */
    private val transTrips = mutableListOf<TripInfo>()
    private val transMutex = Mutex()
    private val foodTrips = mutableListOf<TripInfo>()
    private val foodMutex = Mutex()
    private val padTrips = mutableListOf<TripInfo>()
    private val padMutex = Mutex()

    /**
     * Sessions whose trip completed; updateTripsFromSessions reads them to decide which dropped
     * trips keep their final notification. The shown code only adds to this list.
     */
    internal val endedTrips = mutableListOf<TripInfo>()
    private val endedMutex = Mutex()
    /**
     * mapOf keeps insertion order, so handlers are visited TRANS, then FOOD, then PAD, both here
     * and in getActiveTrips.
     */
    internal val tripRegistry = mapOf(
        SessionType.TRANS to TripHandler(
            transTrips, transMutex, ::updateTransTripStatus
        ), SessionType.FOOD to TripHandler(
            foodTrips, foodMutex, ::updateFoodTripStatus
        ), SessionType.PAD to TripHandler(padTrips, padMutex, ::updatePadTripStatus)
    )
    /**
     * Becomes true only after startForeground succeeds in updateUI. From then on, repository calls
     * are no longer capped at 2000 ms and stopIfIdle does nothing.
     */
    internal var isForegroundStarted = false
    /**
     * Id passed to startForeground; updateNotification moves the top trip onto this id so the
     * foreground slot shows that trip.
     */
    private var foregroundNotificationId = 0

    /**
     * The driver's details for a trip's engagement. Outside the foreground the request is given at
     * most 2 seconds; a timeout yields null instead of a Result, so callers must treat null as no
     * answer.
     */
    internal suspend fun fetchDriverInfo(info: TripInfo): Result<Any?> {
        return generalRepository.getDriverInfo(info.sessionId, info.engagementId ?: "")
    }

    internal suspend fun pushTokenOrNull(info: TripInfo): Result<Any?>? {
        return if (isForegroundStarted) fetchDriverInfo(info)
        else withTimeoutOrNull(2000) { fetchDriverInfo(info) }
    }

    /**
     * The trip result request sends the engagement id and status version that findTripFor copied
     * into the trip; outside the foreground it is given at most 2 seconds.
     */
    internal suspend fun fetchTripResult(info: TripInfo): Result<Any?> {
        return userRepository.getShareTripStatus(location, info.sessionId, info.engagementId, info.statusVersion, null)
    }

    internal suspend fun tripResultOrNull(info: TripInfo): Result<Any?>? {
        return if (isForegroundStarted) fetchTripResult(info)
        else withTimeoutOrNull(2000) { fetchTripResult(info) }
    }

    /**
     * Matches a ride to a stored trip by session id and copies the ride's engagement id and status
     * version into it.
     */
    internal fun findTripFor(ride: RideData): TripInfo? {
        val matching = getActiveTrips()
            .firstOrNull { t -> t.sessionId == ride.sessionId } ?: return null
        matching.engagementId = ride.engagementId
        matching.statusVersion = ride.statusVersion.toString()
        return matching
    }

    /**
     * Only FOOD sessions take the food-specific fetch; every other type, including any added
     * later, falls to the general one.
     */
    internal suspend fun updateTripByType(type: SessionType, info: TripInfo) {
        when (type) {
            SessionType.FOOD -> fetchFoodLiveActivities(info)
            else -> fetchLiveActivities(info)
        }
    }

    internal fun getActiveTrips(): List<TripInfo> {
        // Copies every list, so callers get a snapshot that later removals do not change.
        return tripRegistry.values.flatMap { it.trips.toList() }
    }

    // Food trips are shown after transport and PAD trips
    private fun sortedTrips(): List<TripInfo> {
        // sortedBy is stable, so trips with equal priority keep registry order, which puts TRANS
        // ahead of PAD.
        return getActiveTrips().sortedBy { it.getTripType().priority }
    }

    private fun TripInfo.getTripType(): TripType {
        // The type is decided only by membership in foodTrips. A PAD trip, or a trip already
        // removed from foodTrips, reads as TRANS_PAD.
        return if (foodTrips.toList().any { it.sessionId == this.sessionId }) TripType.FOOD else TripType.TRANS_PAD
    }

    /**
     * Before the foreground service starts, the call is capped at 2000 ms so a slow network cannot
     * keep a background service alive. withTimeoutOrNull yields null on timeout.
     */
    internal suspend fun fetchActiveSession() {
        val result = withIo {
            if (isForegroundStarted) {
                generalRepository.getBookingConfig()
            } else {
                withTimeoutOrNull(2000L) {
                    generalRepository.getBookingConfig()
                }
            }
        }
        // Null comes from the timeout branch; with no foreground notification shown, the service
        // stops.
        if (result == null) {
            stopIfIdle()
            return
        }
        when (result) {
            is Result.Success -> {
                // A missing or unparsable list becomes empty and is still applied, so every
                // tracked trip is dropped and the service may then stop.
                val sessions = jsonConverter.fromJson(result.data as? String ?: "", ActiveSessionList::class.java)?.sessions
                    ?: emptyList()
                coroutineScope { updateTripsFromSessions(this@LiveActivitiesService, sessions) }
            }

            is Result.Error -> stopIfIdle()
            else -> {}
        }
    }

    /**
     * Same timeout rule as fetchActiveSession. A success is converted to LiveActivitiesInfo and
     * shown through updateUI on the main thread.
     */
    internal suspend fun fetchFoodLiveActivities(tripInfo: TripInfo) {
        val result = withIo {
            if (isForegroundStarted) {
                generalRepository.getOrderInvoice(tripInfo.sessionId)
            } else {
                withTimeoutOrNull(2000L) {
                    generalRepository.getOrderInvoice(tripInfo.sessionId)
                }
            }
        }
        if (result == null) {
            stopIfIdle()
            return
        }
        when (result) {
            is Result.Success -> withMain {
                (result.data as? LiveActivitiesResponse)?.let { updateUI(it.toLiveActivitiesInfo()) }
            }

            is Result.Error -> withMain {
                stopIfIdle()
            }

            else -> {}
        }
    }

    /**
     * Used for every non-FOOD trip; passes the session type so the repository can serve both TRANS
     * and PAD sessions.
     */
    internal suspend fun fetchLiveActivities(tripInfo: TripInfo) {
        val result = withIo {
            if (isForegroundStarted) {
                generalRepository.getPaymentStatus(tripInfo.sessionId, tripInfo.engagementId ?: "")
            } else {
                withTimeoutOrNull(2000L) {
                    generalRepository.getPaymentStatus(tripInfo.sessionId, tripInfo.engagementId ?: "")
                }
            }
        }
        if (result == null) {
            stopIfIdle()
            return
        }
        when (result) {
            is Result.Success -> withMain {
                (result.data as? LiveActivitiesResponse)?.let { updateUI(it.toLiveActivitiesInfo()) }
            }

            is Result.Error -> withMain {
                stopIfIdle()
            }

            else -> {}
        }
    }

    /**
     * Applies a session list carried in the intent instead of fetching one. A blank string, or any
     * exception while parsing or updating, stops an idle service.
     */
    private suspend fun handleInputActiveSession(activeSessionData: String) {
        if (activeSessionData.isBlank()) {
            stopIfIdle()
            return
        }
        runCatching {
            val sessions = jsonConverter.fromJson(activeSessionData, ActiveSessionList::class.java)?.sessions
                ?: emptyList()
            coroutineScope { updateTripsFromSessions(this@LiveActivitiesService, sessions) }
        }.onFailure {
            stopIfIdle()
        }
    }

    /**
     * Finishes a completed trip. Example: a trip shown under id 17 completes. It is removed from
     * every typed list and recorded as ended, and the next trip is promoted to the foreground
     * slot. The final notification is then posted under its freshly generated id, and id 17 is
     * cancelled if other trips remain and none of them now uses it.
     */
    @SuppressLint("NewApi", "ForegroundServiceType")

    internal suspend fun handleTripEnd(tripToRemove: TripInfo) {
        // A second completion for the same session returns here, so the final notification is
        // posted only once.
        if (endedTrips.any { it.sessionId == tripToRemove.sessionId }) return

        val notificationManager = getSystemService(NotificationManager::class.java)
        // Taken before removal, because afterwards the trip can no longer be found and its old
        // notification id would be lost.
        val originalTripInfo = getActiveTrips().find { it.sessionId == tripToRemove.sessionId }?.copy()

        tripRegistry.values.forEach { handler ->
            handler.mutex.lock()
            handler.trips.removeAll { it.sessionId == tripToRemove.sessionId }
            handler.mutex.unlock()
        }

        endedMutex.lock()
        endedTrips.add(tripToRemove)
        endedMutex.unlock()
        // With the ended trip gone, no remaining trip may carry the foreground flag, so the first
        // sorted trip can take the foreground id.
        updateNotification()

        // Posted under its own id, so stopForeground with removal in stopService clears the
        // ongoing notification but leaves this one visible.
        if (tripToRemove.notificationId > 0 && tripToRemove.notification != null) {
            notificationManager.notify(tripToRemove.notificationId, tripToRemove.notification!!)
        }

        if (getActiveTrips().isEmpty()) {
            stopService()
        } else if (originalTripInfo != null) {
            val oldNotificationId = originalTripInfo.notificationId
            if (getActiveTrips().none { it.notificationId == oldNotificationId }) {
                notificationManager.cancel(oldNotificationId)
            }
        }
    }



    /**
     * Shows the highest-priority trip in the foreground slot. It does nothing while any active
     * trip is already flagged as foreground, or while the top trip has no built notification.
     * Example: the top trip shown as 25 with foreground id 10 has 25 cancelled and is re-posted as
     * 10.
     */
    internal fun updateNotification() {
        val notificationManager = getSystemService(NotificationManager::class.java)

        if (getActiveTrips().any { it.isForegroundNotification }) {
            return
        }

        val trips = sortedTrips()
        val currentTripInfo = trips.firstOrNull()

        if (currentTripInfo != null && currentTripInfo.notificationId > 0 && currentTripInfo.notification != null) {
            val oldNotificationId = currentTripInfo.notificationId

            notificationManager.cancel(oldNotificationId)

            currentTripInfo.notificationId = foregroundNotificationId
            currentTripInfo.isForegroundNotification = true

            notificationManager.notify(currentTripInfo.notificationId, currentTripInfo.notification!!)
        }
    }
    /**
     * Stops only a service that never reached the foreground. Once a foreground notification is
     * up, errors leave it running until handleTripEnd empties the lists or a STOP intent arrives.
     */
    @SuppressLint("NewApi")

    internal fun stopIfIdle() {
        if (!isForegroundStarted) {
            stopService()
        }
    }
    /**
     * Launches a single fetchActiveSession on the IO dispatcher; nothing here repeats it.
     */
    @SuppressLint("NewApi")
    private fun startPollingJob() {
        scope.launch {
            withIo {
                fetchActiveSession()
            }
        }
    }

    /**
     * Both branches remove the foreground notification. stopSelf then ends the service, which
     * leads to onDestroy cancelling the scope.
     */
    @SuppressLint("NewApi")
    internal fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            @Suppress("SuspiciousIndentation") stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }

        stopSelf()
    }

    /**
     * Every request here is capped at 2000 ms, even after the foreground service starts. A timeout
     * stops an idle service and skips the remaining trips. An Error result stops an idle service
     * but moves on to the next trip.
     */
    internal suspend fun updateFoodTripStatus(trips: List<TripInfo>) {
        // The live list is passed in, so it is copied before iterating; other coroutines may
        // remove entries while this loop is suspended.
        for (trip in trips.toList()) {
            val result = withIo {
                withTimeoutOrNull(2000L) {
                    generalRepository.trackOrder(trip.tripId)
                }
            }
            if (result == null) {
                stopIfIdle()
                return
            }
            when (result) {
                is Result.Success -> {
                    // With no order info, every flag below is false and memberOrders is null, so
                    // the trip is skipped after the idle check.
                    val foodOrderInfo = (result.data as? FoodOrderDataResponse)?.data?.toFoodOrderInfo()
                    withMain {
                        if (foodOrderInfo == null) {
                            stopIfIdle()
                        }
                    }
                    val isPending = foodOrderInfo?.orderStatus == FoodOrderInfo.FoodOrderStatus.PENDING
                    val isReassigning = foodOrderInfo?.deliveryStatus == FoodDeliveryStatus.REASSIGNING
                    val isAssigned = foodOrderInfo?.deliveryStatus == FoodDeliveryStatus.ASSIGNED
                    val isSelfDelivery = foodOrderInfo?.deliveryType == FoodOrderInfo.DeliveryType.SELF_DELIVERY
                    val memberOrders = foodOrderInfo?.listMemberOrderInfo
                    // An order without members counts as the current user's own order
                    val isCurrentUserHost = memberOrders != null && (memberOrders.isEmpty() || memberOrders.any {
                        it.userId == Data.getUserData()?.userId && it.isHost
                    })
                    // The push token is refreshed only for a PENDING, REASSIGNING or ASSIGNED
                    // order that the current user hosts and that is not self delivery. Example:
                    // PENDING with an empty member list and courier delivery passes. A null member
                    // list never passes.
                    if ((!isPending && !isReassigning && !isAssigned) || !isCurrentUserHost || isSelfDelivery) {
                        continue
                    }
                    val resultPushToken = withIo {
                        withTimeoutOrNull(2000L) {
                            generalRepository.getEngagementDetail(trip.sessionId, trip.engagementId ?: "")
                        }
                    }
                    // Null here means the token update timed out.
                    if (resultPushToken == null) {
                        stopIfIdle()
                        return
                    }
                }

                is Result.Error -> stopIfIdle()
                else -> {}
            }
        }
    }

    /**
     * Only trips whose tripId parses as an Int are queried: "123" is kept, "" or "abc" is dropped.
     * One batch request, with no timeout, covers them all. A failed or empty reply returns without
     * stopping the service.
     */
    internal suspend fun updatePadTripStatus(trips: List<TripInfo>) {
        val validTrips = trips.toList().filter { it.tripId.toIntOrNull() != null }
        val orderIds = validTrips.map { it.tripId.toInt() }
        val result = withIo {
            generalRepository.getOrdersByIds(orderIds.map { it.toString() })
        }
        if (result !is Result.Success) return
        val orders = (result.data as? ActiveOrderResponse)?.orderDTOS?.filterIsInstance<ActiveOrderDTO>() ?: return
        // An order with no id is keyed as 0. If two orders share a key, the later one wins.
        val ordersById = orders.associateBy { it.orderId ?: 0 }
        for (trip in validTrips) {
            val order = ordersById[trip.tripId.toInt()] ?: continue
            withMain {
                // This timestamp is the one handleLiveActivitiesData checks, so a PAD status poll
                // also holds back pushed updates for the next 3 seconds.
                trip.lastUpdateLiveActivities = System.currentTimeMillis()
            }
            // Any status other than REQUESTED refreshes the push token for the session.
            if (order.engagementStatus != EngagementStatus.REQUESTED.value) {
                val resultPushToken = withIo {
                    withTimeoutOrNull(2000L) {
                        fetchDriverInfo(trip)
                    }
                }
                if (resultPushToken == null) {
                    stopIfIdle()
                    return
                }
            }
        }
    }

    /**
     * Per session, reads the first engagement from the current user data. A found ride re-runs
     * updateNotification on the main thread, and an ACCEPTED ride also refreshes the push token.
     * An unparsable reply or an empty engagement list does nothing.
     */
    internal suspend fun updateTransTripStatus(trips: List<TripInfo>) {
        for (trip in trips.toList()) {
            val result = withIo {
                withTimeoutOrNull(2000L) {
                    userRepository.getShareTripStatus(location, trip.sessionId, null, null, null)
                }
            }
            if (result == null) {
                stopIfIdle()
                return
            }
            when (result) {
                is Result.Success -> {
                    val rideData = (GsonUtils.fromJson(result.data as? String, CurrentUserData::class.java) as? CurrentUserData)
                        ?.lastEngagementInfo?.firstOrNull()
                    if (rideData != null) {
                        withMain {
                            updateNotification()
                        }
                        if (rideData.status == EngagementStatus.ACCEPTED) {
                            val resultPushToken = withIo {
                                withTimeoutOrNull(2000L) {
                                    fetchDriverInfo(findTripFor(rideData) ?: trip)
                                }
                            }
                            if (resultPushToken == null) {
                                stopIfIdle()
                                return
                            }
                        }
                    }
                }

                is Result.Error -> stopIfIdle()
                else -> {}
            }
        }
    }

    /**
     * Each action launches a coroutine and returns at once. With START_STICKY the system may
     * recreate the service with a null intent, which matches no branch, leaving only the fetch
     * started in onCreate.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_FETCH_LIVE_ACTIVITIES -> {
                // Session data in the extra is applied directly; without it the list is fetched
                // from the repository.
                val activeSessionData = intent.getStringExtra(KEY_ACTIVE_SESSION_DATA)
                if (!activeSessionData.isNullOrEmpty()) {
                    scope.launch {
                        handleInputActiveSession(activeSessionData)
                    }
                } else {
                    scope.launch {
                        fetchActiveSession()
                    }
                }
            }

            ACTION_UPDATE_LIVE_ACTIVITIES -> {
                val liveActivitiesData = intent.getStringExtra(KEY_LIVE_ACTIVITIES_DATA)
                // Empty payloads stop an idle service instead of being parsed.
                if (!liveActivitiesData.isNullOrEmpty()) {
                    scope.launch {
                        handleLiveActivitiesData(liveActivitiesData)
                    }
                } else {
                    scope.launch {
                        stopIfIdle()
                    }
                }
            }

            // Stops whether or not the foreground service started, unlike stopIfIdle.
            ACTION_STOP_LIVE_ACTIVITIES -> {
                scope.launch {
                    stopService()
                }
            }

            // Drops the session from every list, then refetches. If the server still reports the
            // session, updateTripsByType adds it back.
            ACTION_CANCEL_LIVE_ACTIVITIES -> {
                val sessionId = intent.getStringExtra(KEY_SESSION_ID)
                scope.launch {
                    tripRegistry.values.forEach { handler ->
                        handler.mutex.lock()
                        handler.trips.removeAll { it.sessionId == sessionId }
                        handler.mutex.unlock()
                    }
                    fetchActiveSession()
                }
            }

            // Same as the session cancel, but matches trips by tripId, which holds the order id.
            ACTION_CANCEL_PAD_LIVE_ACTIVITIES -> {
                val orderId = intent.getStringExtra(KEY_ORDER_ID)
                scope.launch {
                    tripRegistry.values.forEach { handler ->
                        handler.mutex.lock()
                        handler.trips.removeAll { it.tripId == orderId }
                        handler.mutex.unlock()
                    }
                    fetchActiveSession()
                }
            }
        }

        return START_STICKY
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("NewApi")
    private suspend fun handleLiveActivitiesData(liveActivitiesData: String) {
        val liveActivitiesInfo = parseLiveActivitiesResponse(liveActivitiesData).toLiveActivitiesInfo()
        val sessionId = liveActivitiesInfo.sessionId
        val tripInfo = getActiveTrips().find { it.sessionId == sessionId }
        val lastUpdate = tripInfo?.lastUpdateLiveActivities ?: 0L
        val now = System.currentTimeMillis()
        if (now - lastUpdate < 3_000 && !liveActivitiesInfo.tripCompleted) {
            stopIfIdle()
            return
        }

        tripInfo?.lastUpdateLiveActivities = now
        updateUI(liveActivitiesInfo)

    }

    /**
     * The notification is built on IO first. An unfinished trip gets its id, stored notification
     * and either the foreground start or a plain notify. A completed trip is wrapped in a fresh
     * TripInfo with a new id and handed to handleTripEnd.
     */
    internal suspend fun updateUI(liveActivitiesInfo: LiveActivitiesInfo) {
        val notification = withIo {
            LiveActivitiesNotificationBuilder().build(this@LiveActivitiesService, liveActivitiesInfo)
        }

        if (!liveActivitiesInfo.tripCompleted) {
            updateNotification()

            val tripInfo = getActiveTrips().find { it.sessionId == liveActivitiesInfo.sessionId }

            if (tripInfo != null) {
                // 0 marks an unassigned id. It is assigned once and reused, so later updates
                // replace the same notification rather than adding new ones.
                if (tripInfo.notificationId == 0) {
                    tripInfo.notificationId = LiveActivitiesNotificationBuilder().generateNotificationId()
                }

                tripInfo.notification = notification
                val notificationManager = getSystemService(NotificationManager::class.java)

                if (tripInfo.notificationId > 0 && tripInfo.notification != null) {

                    if (!isForegroundStarted) {
                        try {
                            // Foreground start is attempted only while the app is in the
                            // foreground. Otherwise, or if startForeground throws, an idle service
                            // stops.
                            if (contextSupporter.isAppInForeground()) {
                                startForeground(tripInfo.notificationId, tripInfo.notification!!)
                                foregroundNotificationId = tripInfo.notificationId
                                isForegroundStarted = true
                                tripInfo.isForegroundNotification = true
                            } else {
                                stopIfIdle()
                            }
                        } catch (e: Exception) {
                            stopIfIdle()
                        }
                    } else {
                        // After the foreground start, every trip, including the foreground one, is
                        // refreshed under its own id.
                        notificationManager.notify(tripInfo.notificationId, tripInfo.notification!!)
                    }
                } else {
                    stopIfIdle()
                }
            } else {
                stopIfIdle()
            }
        } else {
            val tripToCancel = TripInfo(
                sessionId = liveActivitiesInfo.sessionId,
                notificationId = LiveActivitiesNotificationBuilder().generateNotificationId(),
                notification = notification
            )
            handleTripEnd(tripToCancel)
        }
    }

    /**
     * The channel is created before the first fetch can lead to any notification being posted.
     */
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        startPollingJob()
    }

    @SuppressLint("NewApi")
    override fun onDestroy() {
        if (transMutex.isLocked) transMutex.unlock()
        if (endedMutex.isLocked) endedMutex.unlock()
        scope.cancel()
        super.onDestroy()
    }

    @SuppressLint("NewApi")
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_default)
            val descriptionText = getString(R.string.notification_channel_description_default)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channelId = "LiveActivitiesChannel"
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * Bundles one typed list with its mutex and its status updater, so reconciliation and removal
     * can loop over all types alike.
     */
    internal data class TripHandler(
        val trips: MutableList<TripInfo>,
        val mutex: Mutex,
        val updater: suspend (List<TripInfo>) -> Unit
    )

    /**
     * Helpers that drive the service with intents. startService exceptions, for example when it is
     * refused from the background, are swallowed. The stop and cancel helpers send nothing unless
     * the service is running, so they never create it just to stop it.
     */
    companion object {

        /**
         * Action names matched in onStartCommand.
         */
        private const val ACTION_FETCH_LIVE_ACTIVITIES =
            "xyz.be.customer.service.LiveActivitiesService_FETCH_LIVE_ACTIVITIES"
        private const val ACTION_UPDATE_LIVE_ACTIVITIES =
            "xyz.be.customer.service.LiveActivitiesService_UPDATE_LIVE_ACTIVITIES"
        private const val ACTION_STOP_LIVE_ACTIVITIES =
            "xyz.be.customer.service.LiveActivitiesService_STOP_LIVE_ACTIVITIES"
        private const val ACTION_CANCEL_LIVE_ACTIVITIES =
            "xyz.be.customer.service.LiveActivitiesService_CANCEL_LIVE_ACTIVITIES"
        private const val ACTION_CANCEL_PAD_LIVE_ACTIVITIES =
            "xyz.be.customer.service.LiveActivitiesService_CANCEL_PAD_LIVE_ACTIVITIES"

        /**
         * Extra keys read back in onStartCommand.
         */
        private const val KEY_LIVE_ACTIVITIES_DATA = "KEY_LIVE_ACTIVITIES_DATA"
        private const val KEY_ACTIVE_SESSION_DATA = "KEY_ACTIVE_SESSION_DATA"
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_ORDER_ID = "KEY_ORDER_ID"
        @JvmStatic
        @SuppressLint("NewApi")
        fun requestFetch(context: Context) {
            // Fetch with no session data, so the service queries the repository.
            startFetch(context)
        }
        @SuppressLint("NewApi")
        fun startFetch(context: Context, activeSessionData: String? = "") {
            try {
                val intent = Intent(context, LiveActivitiesService::class.java).apply {
                    action = ACTION_FETCH_LIVE_ACTIVITIES

                    if (!activeSessionData.isNullOrEmpty()) {
                        putExtra(KEY_ACTIVE_SESSION_DATA, activeSessionData)
                    }
                }

                context.startService(intent)
            } catch (_: Exception) {

            }
        }
        @JvmStatic
        @SuppressLint("NewApi")
        fun updateLiveActivities(context: Context, data: String) {
            try {
                val intent = Intent(context, LiveActivitiesService::class.java).apply {
                    action = ACTION_UPDATE_LIVE_ACTIVITIES
                    putExtra(KEY_LIVE_ACTIVITIES_DATA, data)
                }

                context.startService(intent)
            } catch (_: Exception) {

            }
        }
        @SuppressLint("NewApi")
        fun stopLiveActivities(context: Context) {
            if (isServiceRunning(context)) {
                try {
                    val intent = Intent(context, LiveActivitiesService::class.java).apply {
                        action = ACTION_STOP_LIVE_ACTIVITIES
                    }

                    context.startService(intent)
                } catch (_: Exception) {

                }
            }
        }
        @JvmStatic
        @SuppressLint("NewApi")
        fun cancelSession(context: Context, sessionId: String?) {
            if (isServiceRunning(context)) {
                try {
                    val intent = Intent(context, LiveActivitiesService::class.java).apply {
                        action = ACTION_CANCEL_LIVE_ACTIVITIES
                        putExtra(KEY_SESSION_ID, sessionId)
                    }
                    context.startService(intent)
                } catch (_: Exception) {

                }
            }
        }
        @JvmStatic
        @SuppressLint("NewApi")
        fun cancelPadOrder(context: Context, orderId: String) {
            if (isServiceRunning(context)) {
                try {
                    val intent = Intent(context, LiveActivitiesService::class.java).apply {
                        action = ACTION_CANCEL_PAD_LIVE_ACTIVITIES
                        putExtra(KEY_ORDER_ID, orderId)
                    }
                    context.startService(intent)
                } catch (_: Exception) {

                }
            }
        }
        @SuppressLint("NewApi")
        private fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return false
            return manager.getRunningServices(Int.MAX_VALUE).any {
                it.service.className == LiveActivitiesService::class.java.name
            }
        }
    }

}
