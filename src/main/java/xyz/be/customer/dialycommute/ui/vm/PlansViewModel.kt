/*
 * Backs the daily-commute plan screens. It loads a welcome card, a paged plan list and one plan's
 * detail from PlansRepository, and publishes each as a StateFlow that the UI collects. Turning a
 * whole plan or a single route on or off sends the full route list, with updated check values,
 * through updatePlanStatus. It then refetches the plan so calendar work uses the server's latest
 * routes and event ids. Calendar events are created or deleted only when calendar permission is
 * granted, and all network and calendar work runs on Dispatchers.IO inside viewModelScope.
 */
package xyz.be.customer.dialycommute.ui.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanStatus
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.data.models.dailycommute.RouteTabType
import xyz.be.core.data.repository.PlansRepository
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.dialycommute.EventCalendarManager
import xyz.be.customer.dialycommute.utils.hasCalendarPermissions

/**
 * ViewModel for managing daily commute plans.
 *
 * Provides state flows for UI, handles plan/route queries, pagination,
 * plan activation/deactivation, and calendar integration.
 */
class PlansViewModel(
    private val plansRepository: PlansRepository,
    private val commonSharedPref: CommonSharedPref
) : ViewModel() {

    // -------------------- Pagination --------------------

    private val pageSize = 10
    /**
     * Zero-based index of the next page to request; getPlansByStatus multiplies it by pageSize for
     * the skip offset and advances it after each non-empty page.
     */
    var page = 0
    /**
     * Set when a page returns fewer than pageSize plans; while true, getPlansByStatus returns at
     * once, so resetPagination must run before loading again, for example after switching status.
     */
    var endReached = false
    /**
     * Tab index derived from a plan status by mapPlanStatusToTab; only this class writes it.
     */
    var planTab = 0
        private set

    // -------------------- UI State --------------------

    private val _plansState = MutableStateFlow(PlansUiState(isLoading = true))
    /**
     * Starts with isLoading true, so the list shows loading until the first welcome or plans
     * result arrives.
     */
    val plansState: StateFlow<PlansUiState> = _plansState

    private val _planDetailState = MutableStateFlow(PlanDetailUiState())
    val planDetailState: StateFlow<PlanDetailUiState> = _planDetailState

    private val _welcomeState = MutableStateFlow(WelcomeUiState())
    val welcomeState: StateFlow<WelcomeUiState> = _welcomeState

    /**
     * This flag and the three below become true only after the server accepts the matching on/off
     * request, not while it runs; the UI clears each with its reset method.
     */
    private val _turnOnInProgress = MutableStateFlow(false)
    val turnOnInProgress: StateFlow<Boolean> = _turnOnInProgress

    private val _turnOffInProgress = MutableStateFlow(false)
    val turnOffInProgress: StateFlow<Boolean> = _turnOffInProgress

    private val _turnOnRouteInProgress = MutableStateFlow(false)
    val turnOnRouteInProgress: StateFlow<Boolean> = _turnOnRouteInProgress

    private val _turnOffRouteInProgress = MutableStateFlow(false)
    val turnOffRouteInProgress: StateFlow<Boolean> = _turnOffRouteInProgress

    /**
     * Holds the title and message of a rejected status update; clearPlanError resets both to empty
     * strings.
     */
    private val _planError = MutableStateFlow(ErrorState())
    val planError: StateFlow<ErrorState> = _planError

    /**
     * Set only by turnOnPlan, when the server reports no available routes.
     */
    private val _noRoutesError = MutableStateFlow(ErrorState())
    val noRoutesError: StateFlow<ErrorState> = _noRoutesError

    // -------------------- Public API --------------------

    fun getWelcomePlan(isNotification: Boolean) {
        // isLoading returns to false when complete info arrives or when the call throws.
        _plansState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The response info of this notification-setting call carries the welcome data:
                // hasPlan, header, intro image and descriptions.
                val response = plansRepository.updateNotificationSetting(isNotification)
                if (response != null && response.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    val data = response.info
                    if (data != null) {
                        _welcomeState.update {
                            // The welcome card is shown only to users without a plan; a null
                            // header or image becomes an empty string.
                            it.copy(
                                isShow = !data.hasPlan,
                                title = data.header.orEmpty(),
                                image = data.introImage.orEmpty(),
                                descriptions = data.descriptions
                            )
                        }
                        _plansState.update { it.copy(isLoading = false) }
                    }
                }
            } catch (e: Exception) {
                _plansState.update { it.copy(isLoading = false) }
                e.printStackTrace()
            }
        }
    }

    /**
     * Leaves the plans already in plansState alone; getPlansByStatus decides on the next first
     * page whether to replace them.
     */
    fun resetPagination() {
        page = 0
        endReached = false
    }

    fun clearNoRoutesError() {
        _noRoutesError.value = ErrorState("", "")
    }

    fun clearPlanError() {
        _planError.value = ErrorState("", "")
    }

    fun resetTurnOffInProgress() {
        _turnOffInProgress.value = false
    }

    fun resetTurnOffRouteInProgress() {
        _turnOffRouteInProgress.value = false
    }

    fun resetTurnOnInProgress() {
        _turnOnInProgress.value = false
    }

    fun resetTurnOnRouteInProgress() {
        _turnOnRouteInProgress.value = false
    }

    fun resetWelcomeState() {
        _welcomeState.update { it.copy(isShow = false) }
    }

    fun turnOffPlan(context: Context, plan: PlanInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // toMutableList copies the list but not the Route objects, so setting check to 0 also
            // changes the routes held by plan.
            val routes = plan.routes.toMutableList()
            routes.forEach { e -> e.isCheck = 0 }

            try {
                // Status TEMPORARY with every route unchecked turns the whole plan off; a null
                // response ends the coroutine without touching any flag.
                val r = plansRepository.updatePlanStatus(
                    plan.id, PlanStatus.TEMPORARY.value, routes
                ) ?: return@launch

                // Any flag other than ACTION_COMPLETE is treated as an error, and its title and
                // message go to planError.
                if (r.flag != ApiResponseFlags.ACTION_COMPLETE.flag) {
                    _turnOffInProgress.value = false
                    _planError.value = ErrorState(r.title.orEmpty(), r.message.orEmpty())
                    return@launch
                }

                _turnOffInProgress.value = true
                val planId = plan.id
                // Refetched after the update so the event ids deleted below are the server's
                // current ones; if the fetch gives null, the passed-in plan is used.
                val details = plansRepository.fetchPlanDetail(planId)

                if (context.hasCalendarPermissions()) {
                    val latestPlan = details?.plan ?: plan
                    // Remove the calendar events of every route in the plan
                    val events = latestPlan.routes.map { e -> e.eventId }
                    EventCalendarManager.deleteEvents(context, events)
                }
            } catch (e: Exception) {
                // Failures, including calendar ones, are only logged; by then turnOffInProgress
                // may already be true.
                e.printStackTrace()
            }
        }
    }

    fun turnOffRouteInPlan(
        context: Context,
        route: Route,
        plan: PlanInfo
    ) {
        // Every route sharing the target's pickDate is unchecked, so two routes on one date are
        // both turned off while the plan stays ON_GOING.
        val newRoutes = plan.routes.toMutableList()
        newRoutes.forEach { e ->
            if (e.pickDate == route.pickDate)
                e.isCheck = 0
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val r = plansRepository.updatePlanStatus(
                    plan.id, PlanStatus.ON_GOING.value, newRoutes
                ) ?: return@launch

                if (r.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    _turnOffRouteInProgress.value = true
                    val planId = plan.id
                    val details = plansRepository.fetchPlanDetail(planId)

                    // The route is found by routeId, not pickDate, in the refetched plan; a null
                    // plan gives an empty list.
                    val routes = details?.plan?.routes.orEmpty()
                    //Make sure the latest eventId is updated from the server before proceeding.
                    val latestRoute = routes.firstOrNull { e -> e.routeId == route.routeId }
                    if (context.hasCalendarPermissions()) {
                        // If the route is not found, 0L is passed to deleteEvents.
                        val latestEventId = latestRoute?.eventId ?: 0L
                        val events = listOf(latestEventId)
                        EventCalendarManager.deleteEvents(context, events)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun turnOnPlan(context: Context, plan: PlanInfo) {
        val routes = plan.routes.toMutableList()
        // Every route is checked before the plan is set ON_GOING.
        routes.forEach { e -> e.isCheck = 1 }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val r = plansRepository.updatePlanStatus(
                    plan.id, PlanStatus.ON_GOING.value, routes
                ) ?: return@launch

                if (r.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    _turnOnInProgress.value = true
                    val planId = plan.id
                    val details = plansRepository.fetchPlanDetail(planId)

                    // Events are created on the refetched plan's routes, so their new ids are
                    // stored through updatePlanRoutes.
                    if (context.hasCalendarPermissions())
                        saveRoutesWithCalendar(
                            details?.plan ?: plan,
                            context
                        )
                }

                // Each error flag feeds its own ErrorState, a general one or a no-routes one; any
                // other non-complete flag changes no state.
                if (r.flag == ApiResponseFlags.SHOW_ERROR_MESSAGE.flag) {
                    _turnOnInProgress.value = false
                    _planError.value = ErrorState(r.title.orEmpty(), r.message.orEmpty())
                }

                if (r.flag == ApiResponseFlags.DAILY_COMMUTE_NO_AVAILABLE_ROUTES.flag) {
                    _turnOnInProgress.value = false
                    _noRoutesError.value = ErrorState(r.title.orEmpty(), r.message.orEmpty())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun turnOnRouteInPlan(context: Context, route: Route, plan: PlanInfo) {
        // Same pickDate matching as turnOffRouteInPlan, here setting check to 1.
        val newRoutes = plan.routes.toMutableList()
        newRoutes.forEach { e ->
            if (e.pickDate == route.pickDate)
                e.isCheck = 1
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val r = plansRepository.updatePlanStatus(
                    plan.id, PlanStatus.ON_GOING.value, newRoutes
                ) ?: return@launch

                if (r.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    _turnOnRouteInProgress.value = true
                    val planId = plan.id
                    val details = plansRepository.fetchPlanDetail(planId)

                    if (context.hasCalendarPermissions()) {
                        // saveRoutesWithCalendar creates events for every upcoming route of the
                        // plan, not only the one turned on, so their current events go first.
                        val latestPlan = details?.plan ?: plan
                        val oldEvents = latestPlan.routes
                            .filter { e -> e.isUpComingRoute() }
                            .map { e -> e.eventId }
                        EventCalendarManager.deleteEvents(context, oldEvents)
                        saveRoutesWithCalendar(latestPlan, context)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * For example, status 0 gives tab 1, status 1 gives tab 0, status 2 gives tab 2, and any other
     * value falls back to tab 0.
     */
    fun mapPlanStatusToTab(planStatus: Int) {
        planTab = when (planStatus) {
            0 -> 1
            1 -> 0
            2 -> 2
            else -> 0
        }
    }

    /**
     * Fetches plan details by plan ID.
     */
    fun getPlanDetail(planId: Int) {
        // Routes go to null while loading, so the previous plan's routes are not left in state.
        _planDetailState.update { it.copy(isLoading = true, routes = null) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = plansRepository.fetchPlanDetail(planId)
                if (response != null && response.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    // Filter upcoming routes for display
                    val filteredRoutes =
                        response.plan?.routes?.filter { it.routeStatus == RouteTabType.UPCOMING.ordinal }
                    _planDetailState.update {
                        it.copy(
                            isLoading = false,
                            plan = response.plan,
                            routes = filteredRoutes.orEmpty(),
                            vehicleName = response.vehicleName.orEmpty(),
                            vehicleImage = response.vehicleImage.orEmpty(),
                            notificationMessage = response.notificationMessage.orEmpty()
                        )
                    }
                } else {
                    _planDetailState.update { it.copy(isLoading = false) }
                }
            } catch (e: Exception) {
                _planDetailState.update { it.copy(isLoading = false) }
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches plans by status with pagination support.
     */
    fun getPlansByStatus(status: PlanStatus) {
        // Avoid fetching if end has been reached
        if (endReached) return
        _plansState.update { it.copy(isLoading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Example: page 0 gives skip 0. Ten results set page to 1. The next call skips 10,
                // and four results append to make 14 plans, set page to 2 and set endReached.
                val skip = page * pageSize
                val response = plansRepository.fetchPlans(skip, pageSize, status.value)
                var updatedPlans = _plansState.value.plans
                if (response != null && response.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
                    val newPlans = response.plans
                    when {
                        // Next page: append when the status matches, otherwise replace
                        updatedPlans.isNotEmpty() && newPlans.isNotEmpty() && page != 0 -> {
                            // If the new page's first plan has a different status from the held
                            // list, the held list is replaced rather than merged.
                            updatedPlans = if (updatedPlans[0]?.planStatus == newPlans[0].planStatus) {
                                updatedPlans + newPlans
                            } else {
                                newPlans
                            }
                            page++
                            endReached = newPlans.size < pageSize
                        }
                        // First page or no new plans
                        else -> {
                            // On a first page, fewer than pageSize results end paging; for
                            // example, 3 plans set endReached, so later calls return early.
                            endReached = newPlans.size < pageSize
                            if (newPlans.isNotEmpty()) {
                                updatedPlans = newPlans
                                page++
                            } else {
                                // An empty result keeps the old list only when it already has the
                                // requested status, and page returns to 0.
                                updatedPlans = if (updatedPlans[0]?.planStatus == status.value) {
                                    updatedPlans
                                } else {
                                    newPlans
                                }
                                page = 0
                            }
                        }
                    }
                }
                _plansState.update { it.copy(plans = updatedPlans, isLoading = false) }
            } catch (e: Exception) {
                // Any failure empties the list instead of keeping the previous plans.
                _plansState.update { it.copy(plans = emptyList(), isLoading = false) }
            }
        }
    }

    /**
     * Filters routes based on the selected tab type (Upcoming/Completed).
     */
    fun filterRoutesByTab(planDetail: PlanInfo?, type: RouteTabType) {
        // A null plan leaves state unchanged. routeStatus is compared with the enum ordinal, so
        // the order of UPCOMING and COMPLETED matters.
        planDetail?.let { plan ->
            val filteredRoutes = when (type) {
                RouteTabType.UPCOMING -> plan.routes.filter { e -> e.routeStatus == RouteTabType.UPCOMING.ordinal }
                RouteTabType.COMPLETED -> plan.routes.filter { e -> e.routeStatus == RouteTabType.COMPLETED.ordinal }
            }
            _planDetailState.update { it.copy(routes = filteredRoutes) }
        }
    }

    /**
     * Localizes address names based on language preference.
     */
    fun localizeAddress(address: String): String {
        // Matching ignores case, and only the two known place names are mapped; for example,
        // "work" with a non-"vi" locale returns "Work", and any other address comes back
        // unchanged.
        return when {
            address.equals("Nh\u00e0", true) || address.equals("Home", true) ->
                if (commonSharedPref.getLocaleLanguage() == "vi") "Nh\u00e0" else "Home"
            address.equals("C\u00f4ng ty", true) || address.equals("Work", true) ->
                if (commonSharedPref.getLocaleLanguage() == "vi") "C\u00f4ng ty" else "Work"
            else -> address
        }
    }

    // -------------------- Private Helpers --------------------

    /**
     * Handles calendar event integration when activating a plan.
     * - Creates a calendar event for each upcoming route and stores its id on the route.
     */
    private suspend fun saveRoutesWithCalendar(
        planDetail: PlanInfo,
        context: Context
    ) {
        // Changes the route objects of planDetail in place, then sends the same list to
        // updatePlanRoutes so the server keeps the new event ids.
        val newRoutes = planDetail.routes
        newRoutes.forEach { e ->
            if (e.isUpComingRoute()) {
                // Only upcoming routes get an event, timed at the route's pickup timestamp
                // converted to Long.
                val eventId = EventCalendarManager.createEvent(
                    context,
                    e.title.orEmpty(),
                    e.description.orEmpty(),
                    e.pickUpTimesTamp.toLong()
                )

                // An id of -1 leaves the route's previous eventId in place.
                if (eventId.toInt() != -1) e.eventId = eventId
            }
        }

        //Update plan routes
        plansRepository.updatePlanRoutes(planDetail.id, newRoutes)
    }
}
