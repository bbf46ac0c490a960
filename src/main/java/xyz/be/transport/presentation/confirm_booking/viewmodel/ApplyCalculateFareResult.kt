/*
 * Stores a CalculateFareResult on the fare view model by assigning its property.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.transport.presentation.confirm_booking.uistate.CalculateFareResult

internal suspend fun FareViewModel.applyCalculateFareResult(calculateFareResult: CalculateFareResult) {
    this.calculateFareResult = calculateFareResult
}
