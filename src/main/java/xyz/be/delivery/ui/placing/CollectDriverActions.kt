/*
 * Collects the driver view model's actions through a DriverActionCollector.
 */
package xyz.be.delivery.ui.placing

internal suspend fun PlaceOrderActivity.collectDriverActions() {
    viewModelDriverInfo.driverActions.collect(DriverActionCollector(this))
}
