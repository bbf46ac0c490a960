package xyz.be.transport.presentation.confirm_booking.fragment

import xyz.be.core.data.models.PromoCoupon

// The fare screen reads a coupon's id as a property.
internal val PromoCoupon.id: Long get() = getId()
