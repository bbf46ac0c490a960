/*
 * Collects the view model's toggle flow until cancelled, passing each value to
 * UnsentOrderToggleCollector.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.observeOrderCreationEnabled() {
    padHomeViewModel.orderCreationEnabled
        .collect(
            UnsentOrderToggleCollector(this@observeOrderCreationEnabled)
        )
}
