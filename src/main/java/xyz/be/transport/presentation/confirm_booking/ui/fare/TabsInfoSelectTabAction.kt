/*
 * Binds a tab's position and its info to a selection callback, so a zero-argument action can
 * report which tab was chosen. Each tab needs its own instance because the captured index and info
 * differ.
 */
package xyz.be.transport.presentation.confirm_booking.ui.fare

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import xyz.be.transport.presentation.confirm_booking.uistate.FareVehiclePricesInfo

internal class TabsInfoSelectTabAction : Lambda<Unit>, Function0<Unit> {
  /**
   * Receives the tab index first and the vehicle type second, typed Any?, so null is passed
   * through unchanged.
   */
  internal val onSelect: Function2<Int, Any?, Unit>

  /**
   * Position of this tab, fixed when the instance is built and forwarded as-is on every
   * invocation.
   */
  internal val index: Int

  /**
   * Kept by reference; vehicleType is read only when invoke runs, not when the instance is
   * constructed.
   */
  internal val info: FareVehiclePricesInfo.VehicleTabInfo

  public constructor(
    onSelect: Function2<Int, Any?, Unit>,
    index: Int,
    info: FareVehiclePricesInfo.VehicleTabInfo,
  ) : super(0) {
    this.onSelect = onSelect
    this.index = index
    this.info = info
  }

  /**
   * For a tab built with index 2, calling this runs onSelect(2, info.vehicleType) and returns
   * nothing.
   */
  public override operator fun invoke() {
    onSelect.invoke(index, info.vehicleType)
  }
}
