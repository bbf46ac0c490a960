/*
 * Declares suspend operations for listing, reading, creating, subscribing to and updating plans,
 * each returning an untyped result the caller must inspect.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.CreatePlanResponse
import xyz.be.core.data.models.dailycommute.FareResponse
import xyz.be.core.data.models.dailycommute.PlanDetailResponse
import xyz.be.core.data.models.dailycommute.PlanInfo
import xyz.be.core.data.models.dailycommute.PlansResponse
import xyz.be.core.data.models.dailycommute.Route
import xyz.be.core.data.models.dailycommute.UpdatePlanResponse
import xyz.be.core.data.models.dailycommute.WelcomePlanResponse

interface PlansRepository {
    suspend fun fetchPlans(
        offset: Int,
        limit: Int,
        status: Int
    ): PlansResponse?

    suspend fun fetchPlanDetail(id: Int): PlanDetailResponse?
    suspend fun createPlan(planInfo: PlanInfo?): CreatePlanResponse?
    suspend fun updateNotificationSetting(customerTurnOffNoti: Boolean): WelcomePlanResponse?

    suspend fun subscribePlan(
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
        bestCouponDisabled: Boolean?
    ): FareResponse?

    suspend fun updatePlanStatus(
        planId: Int,
        planStatus: Int,
        routes: List<Route>?
    ): UpdatePlanResponse?

    suspend fun updatePlanRoutes(
        planId: Int,
        routes: List<Route>?
    ): UpdatePlanResponse?
}
