/*
 * Stores a CalculateFareResult on the fare view model by handing it directly to its setter.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult

internal suspend fun FareViewModel.applyCalculateFareResult(calculateFareResult: CalculateFareResult) {
    this.setCalculateFareResult(calculateFareResult)
}
