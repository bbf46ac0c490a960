/*
 * Waits for the given duration, then emits OpenShopClub on the view model's event stream. If the
 * coroutine is cancelled during the delay, no event is sent.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlin.time.Duration
import kotlinx.coroutines.delay
import xyz.be.delivery.ui.revampv2.home.ui.event.OpenShopClub

internal suspend fun PadHomeViewModel.openShopClub(
    duration: Duration, viewModel: PadHomeViewModel
) {
    delay(duration)
    viewModel.events.emit(OpenShopClub)
}
