/*
 * Collects the view model's toggle flow until cancelled, passing each value to
 * PadHomeV2ScreenToggleCollector.
 */
package xyz.be.delivery.ui.revampv2.home

internal suspend fun PadHomeV2Screen.onViewCreated1_1_8() {
    padHomeViewModel.orderCreationEnabled
        .collect(
            UnsentOrderToggleCollector(this@onViewCreated1_1_8)
        )
}
