/*
 * Builds request bodies for daily-commute plan operations, sends them through GeneralServices and
 * returns each response body (null when the call gave none). Every method follows the same three
 * steps. It asks ClientInfoFactory for fresh client data, puts the factory's locale into a request-level
 * ClientInfo next to the call's own fields, and then passes the factory's access token and that
 * body to one service call whose response body is returned. No state is kept between calls, so the
 * methods can run in any order and the token is read again on every call.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.ClientInfo
import xyz.be.core.data.models.dailycommute.CreatePlanResponse
import xyz.be.core.data.models.dailycommute.FareResponse
import xyz.be.core.data.models.dailycommute.PlanDetailResponse
import xyz.be.core.data.models.dailycommute.PlansResponse
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.data.models.dailycommute.UpdatePlanResponse
import xyz.be.core.data.models.dailycommute.WelcomePlanResponse
import xyz.be.core.data.models.dailycommute.CreatePlanRequest
import xyz.be.core.data.models.dailycommute.FareRequest
import xyz.be.core.data.models.dailycommute.Location
import xyz.be.core.data.models.dailycommute.PlanDetailRequest
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlanListRequest
import xyz.be.core.data.models.dailycommute.UpdatePlanRequest
import xyz.be.core.data.models.dailycommute.UpdateRoutesRequest
import xyz.be.core.data.models.dailycommute.WelcomePlanRequest
import xyz.be.core.data.remote.GeneralServices
import xyz.be.data.remote.ClientInfoFactory

/**
 * Holds only its two collaborators and never changes them, so one instance can serve every caller.
 */
class PlansRepositoryImpl(
    private val services: GeneralServices,
    private val clientInfoFactory: ClientInfoFactory,
) : PlansRepository {
    /**
     * planInfo may be null and is passed on unchanged, so the service can receive a
     * CreatePlanRequest whose planInfo is null.
     */
    override suspend fun createPlan(planInfo: PlanInfo?): CreatePlanResponse? {
        val clientInfo = clientInfoFactory.create()

        val request =
            CreatePlanRequest(
                clientInfo =
                    ClientInfo(
                        local = clientInfo.locale,
                    ), planInfo = planInfo
            )
        return services.createNewPlan(clientInfo.accessToken, request).body()
    }

    /**
     * The only field the caller supplies is the flag, which is sent straight through as
     * customerTurnOffNoti even though the call goes to getWelcomePlanInfo.
     */
    override suspend fun updateNotificationSetting(customerTurnOffNoti: Boolean): WelcomePlanResponse? {
        val clientInfo = clientInfoFactory.create()

        val request =
            WelcomePlanRequest(
                customerTurnOffNoti = customerTurnOffNoti,
                clientInfo =
                    ClientInfo(
                        local = clientInfo.locale,
                    )
            )
        return services.getWelcomePlanInfo(clientInfo.accessToken, request).body()
    }

    /**
     * offset, limit and status go into the body unchecked, so the service decides the paging
     * bounds and what status means.
     */
    override suspend fun fetchPlans(
        offset: Int,
        limit: Int,
        status: Int,
    ): PlansResponse? {
        val clientInfo = clientInfoFactory.create()

        val request =
            PlanListRequest(
                clientInfo =
                    ClientInfo(
                        local = clientInfo.locale,
                    ), offset = offset, limit = limit, status = status
            )
        return services.getPlanList(clientInfo.accessToken, request).body()
    }

    override suspend fun fetchPlanDetail(id: Int): PlanDetailResponse? {
        val clientInfo = clientInfoFactory.create()

        val request =
            PlanDetailRequest(
                clientInfo = ClientInfo(
                    local = clientInfo.locale,
                ), id = id,
            )
        return services.getPlanDetail(clientInfo.accessToken, request).body()
    }

    /**
     * Only posts a FareRequest to calculateFareCommute and returns the fare response; nothing is
     * stored locally.
     */
    override suspend fun subscribePlan(
        city: Int,
        pickUp: SearchResult?,
        dropOff: SearchResult?,
        timePickUp: String?,
        pickupTimeInSeconds: Long,
        startDate: String?,
        endDate: String?,
        recurringDays: List<Int>?,
        isAppliedInsurance: Boolean,
        paymentMode: PaymentOption?,
        promoId: String?,
        couponId: String?,
        bestCouponDisabled: Boolean?,
    ): FareResponse? {
        val clientInfo = clientInfoFactory.create()

        // A null pickUp or dropOff becomes a Location at 0.0, 0.0, and a null paymentMode sends
        // PaymentOption.CASH's id. For example, paymentMode = null with dropOff = null gives
        // paymentMode CASH's id and dropOff (0.0, 0.0). All other arguments, including a null
        // promoId, couponId or bestCouponDisabled, are copied as given.
        val request =
            FareRequest(
                city = city,
                isAppliedInsurance = isAppliedInsurance,
                pickUpLocation = Location(pickUp?.latitude ?: 0.0, pickUp?.longitude ?: 0.0),
                dropOffLocation = Location(dropOff?.latitude ?: 0.0, dropOff?.longitude ?: 0.0),
                paymentMode = paymentMode?.getOrdinal() ?: PaymentOption.CASH.getOrdinal(),
                clientInfo = ClientInfo(
                    local = clientInfo.locale,
                ),
                promoId = promoId,
                couponId = couponId,
                endDate = endDate,
                startDate = startDate,
                pickUpTime = timePickUp,
                pickupTimeInSeconds = pickupTimeInSeconds,
                recurringDays = recurringDays.orEmpty(),
                bestCouponDisabled = bestCouponDisabled,
            )

        return services.calculateFareCommute(clientInfo.accessToken, request).body()
    }

    override suspend fun updatePlanStatus(
        planId: Int,
        planStatus: Int,
        routes: List<Route>?,
    ): UpdatePlanResponse? {
        val clientInfo = clientInfoFactory.create()

        // planId, planStatus and routes are passed by position after the named clientInfo. This
        // compiles only while clientInfo is UpdatePlanRequest's first parameter and those three
        // follow it in that order.
        val request =
            UpdatePlanRequest(
                clientInfo = ClientInfo(
                    local = clientInfo.locale,
                ), planId.toLong(), planStatus.toLong(), routes.orEmpty(),
            )
        return services.updatePlan(clientInfo.accessToken, request).body()
    }

    override suspend fun updatePlanRoutes(
        planId: Int,
        routes: List<Route>?,
    ): UpdatePlanResponse? {
        val clientInfo = clientInfoFactory.create()

        // Uses the same mixed named and positional form, so clientInfo must stay first in
        // UpdateRoutesRequest, followed by planId and routes.
        val request =
            UpdateRoutesRequest(
                clientInfo = ClientInfo(
                    local = clientInfo.locale,
                ), planId.toLong(), routes.orEmpty(),
            )
        return services.updateRoutesEventId(clientInfo.accessToken, request).body()
    }
}
