/*
 * Declares suspend operations for listing, reading, creating, subscribing to and updating plans,
 * each returning an untyped result the caller must inspect.
 */
package xyz.be.core.data.repository

import xyz.be.core.data.enums.PaymentOption
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.dailycommute.PlanInfo

interface PlansRepository {
    /**
     * offset and limit page through the plans, and status selects which plans to include.
     */
    suspend fun fetchPlans(
        offset: Int,
        limit: Int,
        status: Int
    ): Any

    suspend fun fetchPlanDetail(id: Int): Any
    suspend fun createPlan(planInfo: PlanInfo): Any
    suspend fun updateNotificationSetting(customerTurnOffNoti: Boolean): Any

    /**
     * Pickup time arrives twice, as timePickUp text and as pickupTimeInSeconds, so callers must
     * keep both consistent.
     */
    suspend fun subscribePlan(
        city: Int,
        pickUp: SearchResult,
        dropOff: SearchResult,
        timePickUp: String,
        pickupTimeInSeconds: Long,
        startDate: String,
        endDate: String,
        recurringDays: List<Any>,
        isAppliedInsurance: Boolean,
        paymentMode: PaymentOption,
        promoId: String,
        couponId: String,
        bestCouponDisabled: Boolean?
    ): Any

    suspend fun updatePlanStatus(
        planId: Int,
        planStatus: Int,
        routes: List<Any>
    ): Any

    suspend fun updatePlanRoutes(
        planId: Int,
        routes: List<Any>
    ): Any
}
