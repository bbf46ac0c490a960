package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.core.data.models.PromoCoupon
import xyz.be.customer.store.PromotionStore

// The names FareFragment uses to keep the session id and stacked coupons of a booking in the store.
internal var PromotionStore.sessionId: String
    get() = getLastSessionId()
    set(value) = setLastSessionId(value)

internal fun PromotionStore.saveSessionId(sessionId: String?) = setLastSessionId(sessionId ?: "")

internal fun PromotionStore.saveCoupons(coupons: List<PromoCoupon>) = setPromoCouponList(coupons)

internal fun PromotionStore.setCoupons(coupons: List<PromoCoupon>) = setPromoCouponList(coupons)

internal fun PromotionStore.commit() = save()

internal fun PromotionStore.refresh() = save()
