/*
 * Builds a LocationSearchViewModel for Koin by resolving nine collaborators by type from the
 * calling scope. They are the place detail, suggestion, popular and saved address repositories,
 * geocoding, the API and user repositories, DeliverySharedPref and SavedAddressLabel.
 */
package xyz.be.delivery.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPlaceDetailRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSavedAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSuggestLocationRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel

/**
 * The object matches Koin's definition shape, a Scope and a ParametersHolder in and the instance
 * out. It can therefore be passed wherever a module expects a definition block.
 */
internal object LocationSearchViewModelDefinition : Function2<Scope, ParametersHolder, LocationSearchViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationSearchViewModel {
        // These lookups ask for the concrete Default-prefixed repository classes, so Koin needs
        // definitions registered under exactly those types. A binding made only under some other
        // type would not satisfy these calls.
        return LocationSearchViewModel(
            placeDetailRepository =   scope.get<DefaultPlaceDetailRepository>(),
            suggestLocationRepository =   scope.get<DefaultSuggestLocationRepository>(),
            apiServiceRepository = scope.get<ApiServiceRepository>(),
            userRepository = scope.get<UserRepository>(),
            popularAddressRepository = scope.get<DefaultPopularAddressRepository>(),
            savedAddressRepository =      scope.get<DefaultSavedAddressRepository>(),
            geocodeRepository = scope.get<GeocodeRepository>(),
            sharedPref = scope.get<DeliverySharedPref>(),
            savedAddressLabel = scope.get<SavedAddressLabel>(),
        )
    }
}
