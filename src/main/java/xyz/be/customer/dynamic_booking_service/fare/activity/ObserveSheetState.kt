/*
 * Suspends while collecting the view model's peekHeightFlow, sending each value to a
 * SheetStateCollector bound to this activity.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel

suspend fun DynamicBookingFareActivity.observeSheetState(viewModel: DynamicBookingFareViewModel) {
    viewModel.peekHeightFlow.collect(SheetStateCollector(this))
}
