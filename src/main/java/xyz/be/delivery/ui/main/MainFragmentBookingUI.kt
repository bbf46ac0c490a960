/*
 * Zero-argument function that builds a new stop booking view (NewBookingViewStop) on each
 * call, so callers never share an instance.
 */
package xyz.be.delivery.ui.main

import xyz.be.delivery.ui.main.revamp.NewBookingViewStop

val MainFragmentBookingUI: Function0<NewBookingViewStop> =
    object : Function0<NewBookingViewStop> {
    override fun invoke(): NewBookingViewStop = NewBookingViewStop()
}
