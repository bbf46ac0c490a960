/*
 * Registers every transport presentation ViewModel with Koin, each built by its factory object in
 * this package. Koin builds an instance lazily, only when a screen asks for that type. So the
 * modules holding the use cases and repositories must be loaded before any of these ViewModels is
 * resolved.
 */
package xyz.be.transport.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import xyz.be.transport.presentation.book_for_other.viewmodel.BookRideForOtherViewModel
import xyz.be.transport.presentation.cancel_ride.viewmodel.CancelRideViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.ConfirmBookingViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FareViewModel
import xyz.be.transport.presentation.confirm_booking.viewmodel.FindingDriverViewModel
import xyz.be.transport.presentation.confirm_pick_up.viewmodel.ConfirmPickUpViewModel
import xyz.be.transport.presentation.deep_link.viewmodel.TransportDeepLinkViewModel
import xyz.be.transport.presentation.in_trip.viewmodel.FindNewDriverViewModel
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel
import xyz.be.transport.presentation.in_trip.viewmodel.SpeedInTripViewModel
import xyz.be.transport.presentation.in_trip_invoice.viewmodel.InTripInvoiceViewModel
import xyz.be.transport.presentation.intro_book_for_other.viewmodel.IntroBookForOtherViewModel
import xyz.be.transport.presentation.intro_schedule.viewmodel.IntroScheduleViewModel
import xyz.be.transport.presentation.location_guide.viewmodel.LocationGuideViewModel
import xyz.be.transport.presentation.location_guide_detail.viewmodel.LocationGuideDetailViewModel
import xyz.be.transport.presentation.select_on_map.viewmodel.SelectOnMapViewModel

/**
 * Each viewModel entry is tied to the ViewModelStoreOwner that asks for it. The first request
 * creates the instance, and later requests from the same owner reuse it until that owner is
 * cleared.
 */
internal fun Module.registerViewModels() {

    // Each view model is built by its factory object, which resolves the use cases and
    // repositories that its constructor takes.
    viewModel(definition = SelectOnMapViewModelFactory)
    viewModel(definition = ConfirmPickUpViewModelFactory)
    viewModel(definition = InTripInvoiceViewModelFactory)
    viewModel(definition = CancelRideViewModelFactory)
    viewModel(definition = IntroScheduleViewModelFactory)
    viewModel(definition = IntroBookForOtherViewModelFactory)
    viewModel(definition = BookRideForOtherViewModelFactory)
    viewModel(definition = LocationGuideViewModelFactory)
    viewModel(definition = LocationGuideDetailViewModelFactory)
    // These three share a package but stay separate definitions, so this module shares no instance
    // or state among them.
    viewModel(definition = ConfirmBookingViewModelFactory)
    viewModel(definition = FareViewModelFactory)
    viewModel(definition = FindingDriverViewModelFactory)
    viewModel(definition = FindNewDriverViewModelFactory)
    viewModel(definition = InTripViewModelFactory)
    viewModel(definition = SpeedInTripViewModelFactory)
    viewModel(definition = TransportDeepLinkViewModelFactory)
}
