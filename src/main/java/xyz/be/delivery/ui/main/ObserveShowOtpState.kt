/*
 * Fetches the request-ride model once, then suspends collecting its showOtpState flow for as long
 * as that flow keeps emitting.
 */
package xyz.be.delivery.ui.main

/**
 * Collects the request-ride model's ShowOtpState flow and routes the
 * emissions to the [ShowOtpStateCollector].
 */
internal suspend fun observeShowOtpState(fragment: MainFragment) {
    val requestRideModel = fragment.requestRide
    requestRideModel.otpState.collect(ShowOtpStateCollector(fragment))
}
