/*
 * Suspends for as long as loadState emits. Each ShowOtpState value goes through one collector
 * created per call.
 */
package xyz.be.delivery.ui.main

/**
 * Collects [PadBookingModel.loadState] and routes the emissions to the
 * [ShowOtpStateAltCollector].
 */
internal suspend fun observeLoadState(model: PadBookingModel, fragment: MainFragment) {
    model.loadState
        .collect(ShowOtpStateAltCollector(fragment))
}
