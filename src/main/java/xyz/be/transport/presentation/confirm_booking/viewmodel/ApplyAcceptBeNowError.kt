/*
 * Passes an AcceptBeNowError straight to the fare view model's setter, unchanged.
 */
package xyz.be.transport.presentation.confirm_booking.viewmodel

import xyz.be.transport.presentation.confirm_booking.uistate.AcceptBeNowError

internal suspend fun FareViewModel.applyAcceptBeNowError(acceptBeNowError: AcceptBeNowError) {
    this.setAcceptBeNowError(acceptBeNowError)
}
