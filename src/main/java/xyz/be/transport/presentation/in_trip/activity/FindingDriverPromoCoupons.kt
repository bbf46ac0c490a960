/*
 * Reads the stored stack session id and stack coupons in one withIo block and returns them as a
 * pair, with the session first.
 */
package xyz.be.transport.presentation.in_trip.activity

import xyz.be.common.withIo
import xyz.be.core.data.models.PromoCoupon

/**
 * Loads the stored stack session id and stack coupons from the promotion store.
 *
 * Returns a [Pair] of `(stackSessionId, stackCoupons)`.
 */
internal suspend fun InTripActivity.findingDriverPromoCoupons(): Pair<String, List<PromoCoupon>> {
    return withIo {
        val session = promotionStore.getLastSessionId()
        val payload = promotionStore.getPromoCouponList()
        session to payload
    }
}
