/*
 * Builds the in-trip view model from a Koin scope by pulling two repositories, a JSON converter
 * and eighteen use cases out of that scope and passing them to the constructor by name. The
 * factory keeps no state of its own. Every call runs all the lookups again and returns a new
 * InTripViewModel, so when and how often one is made depends on whatever registers and invokes
 * this lambda.
 */
package xyz.be.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.domain.entity.GetTripPreferRestaurantUseCase
import xyz.be.transport.domain.usecase.AttachInTripInvoiceUseCase
import xyz.be.transport.domain.usecase.ConfirmChangeDestinationUseCase
import xyz.be.transport.domain.usecase.GetBannerByZoneIdUseCase
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetInTripDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetInTripPromoteSubscriptionUseCase
import xyz.be.transport.domain.usecase.GetInTripRidePathUseCase
import xyz.be.transport.domain.usecase.GetInTripTipUseCase
import xyz.be.transport.domain.usecase.GetLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetMarkerBannersUseCase
import xyz.be.transport.domain.usecase.GetShareTripLinkUseCase
import xyz.be.transport.domain.usecase.GetTransportContractUseCase
import xyz.be.transport.domain.usecase.GetTripDirectionUseCase
import xyz.be.transport.domain.usecase.RequestChangeDestinationUseCase
import xyz.be.transport.domain.usecase.SaveLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.SaveLocationInTripUseCase
import xyz.be.transport.domain.usecase.SubmitInTripTipUseCase
import xyz.be.transport.presentation.in_trip.viewmodel.InTripViewModel
import xyz.be.utils.JsonConverter

/**
 * Each get<T>() looks its type up in the receiving Scope, so all twenty-one types must have a
 * definition reachable from that scope. In Koin, a missing definition throws at the first failing
 * get, and no view model is built. Arguments are resolved in the order written, which is also the
 * order in which a resolution error surfaces. Because they are passed by name, reordering lines
 * here or parameters in the constructor changes nothing else. The beRideShareRepository parameter
 * receives the BeUserRepository binding, so changing that parameter's type means changing this
 * lookup too.
 */
internal val InTripViewModelFactory: Scope.(ParametersHolder) -> InTripViewModel = { parametersHolder ->
    InTripViewModel(
        userRepository = get<BeUserRepository>(),
        generalRepository = get<BeGeneralRepository>(),
        jsonConverter = get<JsonConverter>(),
        getDirectionGuideUseCase = get<GetDirectionGuideUseCase>(),
        getInTripTipUseCase = get<GetInTripTipUseCase>(),
        getInTripPromoteSubscriptionUseCase = get<GetInTripPromoteSubscriptionUseCase>(),
        getBannerByZoneIdUseCase = get<GetBannerByZoneIdUseCase>(),
        getTransportContractUseCase = get<GetTransportContractUseCase>(),
        getShareTripLinkUseCase = get<GetShareTripLinkUseCase>(),
        getInTripRidePathUseCase = get<GetInTripRidePathUseCase>(),
        getInTripDriverLocationUseCase = get<GetInTripDriverLocationUseCase>(),
        getLastAvailableDriverLocationUseCase = get<GetLastAvailableDriverLocationUseCase>(),
        saveLastAvailableDriverLocationUseCase = get<SaveLastAvailableDriverLocationUseCase>(),
        getMarkerBannersUseCase = get<GetMarkerBannersUseCase>(),
        submitInTripTipUseCase = get<SubmitInTripTipUseCase>(),
        attachInTripInvoiceUseCase = get<AttachInTripInvoiceUseCase>(),
        requestChangeDestinationUseCase = get<RequestChangeDestinationUseCase>(),
        confirmChangeDestinationUseCase = get<ConfirmChangeDestinationUseCase>(),
        saveLocationInTripUseCase = get<SaveLocationInTripUseCase>(),
        getTripDirectionUseCase = get<GetTripDirectionUseCase>(),
        getTripPreferRestaurantUseCase = get<GetTripPreferRestaurantUseCase>()
    )
}
