/*
 * Streams combined screen and height updates into a ScreenAndHeightCollector for this activity.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.CoroutineScope

internal suspend fun PlaceOrderActivity.collectScreenAndHeight(scope: CoroutineScope) {
    viewModel.mMapFocusModel.getUiReady().collect(ScreenAndHeightCollector(this, scope))
}
