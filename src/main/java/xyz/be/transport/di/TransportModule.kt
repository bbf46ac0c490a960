/*
 * Registers every transport presentation ViewModel with Koin, each built from nothing but the
 * Android Application. Koin builds an instance lazily, only when a screen asks for that type. So
 * this module must be loaded into a Koin application that was started with an Android context
 * before any of these ViewModels is resolved.
 */
package xyz.be.transport.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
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
val presentationModule = module {

    // androidApplication() fails if Koin was started without androidContext, and that failure
    // shows up only when this ViewModel is first requested, not when the module loads.
    viewModel { SelectOnMapViewModel(androidApplication()) }
    viewModel { ConfirmPickUpViewModel(androidApplication()) }
    viewModel { InTripInvoiceViewModel(androidApplication()) }
    viewModel { CancelRideViewModel(androidApplication()) }
    viewModel { IntroScheduleViewModel(androidApplication()) }
    viewModel { IntroBookForOtherViewModel(androidApplication()) }
    viewModel { BookRideForOtherViewModel(androidApplication()) }
    viewModel { LocationGuideViewModel(androidApplication()) }
    viewModel { LocationGuideDetailViewModel(androidApplication()) }
    // These three share a package but stay separate definitions, so this module shares no instance
    // or state among them.
    viewModel { ConfirmBookingViewModel(androidApplication()) }
    viewModel { FareViewModel(androidApplication()) }
    viewModel { FindingDriverViewModel(androidApplication()) }
    viewModel { FindNewDriverViewModel(androidApplication()) }
    viewModel { InTripViewModel(androidApplication()) }
    viewModel { SpeedInTripViewModel(androidApplication()) }
    viewModel { TransportDeepLinkViewModel(androidApplication()) }
}
