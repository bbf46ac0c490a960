/*
 * Builds request bodies for daily-commute plan operations, sends them through GeneralServices and
 * returns each response as a Resource. Every method follows the same three steps. It asks
 * ClientInfoFactory for fresh client data, puts the factory's locale into a request-level
 * ClientInfo next to the call's own fields, and then passes the factory's access token and that
 * body to one service call whose result goes through a(). No state is kept between calls, so the
 * methods can run in any order and the token is read again on every call.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.ClientInfo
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
internal class PlansRepositoryImpl(
    private val services: GeneralServices,
    private val clientInfoFactory: ClientInfoFactory,
) : PlansRepository {
    /**
     * planInfo may be null and is passed on unchanged, so the service can receive a
     * CreatePlanRequest whose planInfo is null.
     */
    override suspend fun createPlan(planInfo: PlanInfo?): Resource<PlanInfo> {
        val clientInfo = clientInfoFactory.create()

        val request =
            CreatePlanRequest(
                clientInfo =
                    ClientInfo(
                        version = clientInfo.locale,
                    ), planInfo = planInfo
            )
        return services.createNewPlan(clientInfo.accessToken, request).a()
    }

    /**
     * The only field the caller supplies is the flag, which is sent straight through as
     * customerTurnOffNoti even though the call goes to getWelcomePlanInfo.
     */
    override suspend fun updateNotificationSetting(customerTurnOffNoti: Boolean): Resource<Unit> {
        val clientInfo = clientInfoFactory.create()

        val request =
            WelcomePlanRequest(
                customerTurnOffNoti = customerTurnOffNoti,
                clientInfo =
                    ClientInfo(
                        version = clientInfo.locale,
                    )
            )
        return services.getWelcomePlanInfo(clientInfo.accessToken, request).a()
    }

    /**
     * offset, limit and status go into the body unchecked, so the service decides the paging
     * bounds and what status means.
     */
    override suspend fun fetchPlans(
        offset: Int,
        limit: Int,
        status: Int,
    ): Resource<PlanListResponse> {
        val clientInfo = clientInfoFactory.create()

        val request =
            PlanListRequest(
                clientInfo =
                    ClientInfo(
                        version = clientInfo.locale,
                    ), offset = offset, limit = limit, status = status
            )
        return services.getPlanList(clientInfo.accessToken, requestBody = request).a()
    }

    override suspend fun fetchPlanDetail(id: Int): Resource<PlanInfo> {
        val clientInfo = clientInfoFactory.create()

        val request =
            PlanDetailRequest(
                clientInfo = ClientInfo(
                    version = clientInfo.locale,
                ), id = id,
            )
        return services.getPlanDetail(clientInfo.accessToken, requestBody = request).a()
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
        recurringDays: List<String>?,
        isAppliedInsurance: Boolean,
        paymentMode: PaymentOption?,
        promoId: String?,
        couponId: String?,
        bestCouponDisabled: Boolean?,
    ): Resource<PlanFareResponse> {
        val clientInfo = clientInfoFactory.create()

        // A null pickUp or dropOff becomes a Location at 0.0, 0.0, and a null paymentMode sends
        // PaymentOption.CASH.ordinal. For example, paymentMode = null with dropOff = null gives
        // paymentMode CASH.ordinal and dropOff (0.0, 0.0). All other arguments, including a null
        // promoId, couponId or bestCouponDisabled, are copied as given.
        val request =
            FareRequest(
                city = city,
                isAppliedInsurance = isAppliedInsurance,
                pickUp = Location(pickUp?.latitude ?: 0.0, pickUp?.longitude ?: 0.0),
                dropOff = Location(dropOff?.latitude ?: 0.0, dropOff?.longitude ?: 0.0),
                paymentMode = paymentMode?.getOrdinal() ?: PaymentOption.CASH.ordinal,
                clientInfo = ClientInfo(
                    version = clientInfo.locale,
                ),
                promoId = promoId,
                couponId = couponId,
                endDate = endDate,
                startDate = startDate,
                timePickUp = timePickUp,
                pickupTimeInSeconds = pickupTimeInSeconds,
                recurringDays = recurringDays,
                bestCouponDisabled = bestCouponDisabled,
            )

        return services.calculateFareCommute(clientInfo.accessToken, request).a()
    }

    override suspend fun updatePlanStatus(
        planId: Int,
        planStatus: Int,
        routes: List<RoutesInfo>?,
    ): Resource<UpdatePlanInfo> {
        val clientInfo = clientInfoFactory.create()

        // planId, planStatus and routes are passed by position after the named clientInfo. This
        // compiles only while clientInfo is UpdatePlanRequest's first parameter and those three
        // follow it in that order.
        val request =
            UpdatePlanRequest(
                clientInfo = ClientInfo(
                    version = clientInfo.locale,
                ), planId, planStatus, routes,
            )
        return services.updatePlan(clientInfo.accessToken, requestBody = request).a()
    }

    override suspend fun updatePlanRoutes(
        planId: Int,
        routes: List<UpdateRoutesInfo>?,
    ): Resource<String> {
        val clientInfo = clientInfoFactory.create()

        // Uses the same mixed named and positional form, so clientInfo must stay first in
        // UpdateRoutesRequest, followed by planId and routes.
        val request =
            UpdateRoutesRequest(
                clientInfo = ClientInfo(
                    version = clientInfo.locale,
                ), planId, routes,
            )
        return services.updateRoutesEventId(clientInfo.accessToken, requestBody = request).a()
    }
}
