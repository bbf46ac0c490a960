/*
 * Registers the transport use cases with a Koin module so they can be injected elsewhere. Calling
 * the object with a Module runs registerUseCases, which adds one factory definition per use case
 * through the private registerFactory helper. Every factory builds a fresh instance on each
 * lookup. It fills the constructor by resolving the repositories and externalScope from the
 * container at that moment, so those dependencies must be declared in a loaded module before any
 * use case is requested.
 */
package xyz.be.transport.di

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import xyz.be.transport.domain.entity.GetTripPreferRestaurantUseCase
import xyz.be.transport.domain.usecase.AcceptBeNowUseCase
import xyz.be.transport.domain.usecase.AttachInTripInvoiceUseCase
import xyz.be.transport.domain.usecase.CancelBeNowByCustomerUseCase
import xyz.be.transport.domain.usecase.CancelNormalRideByCustomerUseCase
import xyz.be.transport.domain.usecase.CancelRequestUseCase
import xyz.be.transport.domain.usecase.ConfirmChangeDestinationUseCase
import xyz.be.transport.domain.usecase.DeleteRecentContactUseCase
import xyz.be.transport.domain.usecase.EditVehicleMaxSpeedUseCase
import xyz.be.transport.domain.usecase.FetchRecentContactAndTagUseCase
import xyz.be.transport.domain.usecase.GetBannerByZoneIdUseCase
import xyz.be.transport.domain.usecase.GetCancelRideReasonsUseCase
import xyz.be.transport.domain.usecase.GetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.GetDirectionGuideUseCase
import xyz.be.transport.domain.usecase.GetFareVehicleDirectionsUseCase
import xyz.be.transport.domain.usecase.GetGeocodeUseCase
import xyz.be.transport.domain.usecase.GetInTripDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetInTripPromoteSubscriptionUseCase
import xyz.be.transport.domain.usecase.GetInTripRidePathUseCase
import xyz.be.transport.domain.usecase.GetInTripTipUseCase
import xyz.be.transport.domain.usecase.GetLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.GetLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.domain.usecase.GetMarkerBannersUseCase
import xyz.be.transport.domain.usecase.GetNearByDriversUseCase
import xyz.be.transport.domain.usecase.GetPlaceDetailUseCase
import xyz.be.transport.domain.usecase.GetShareTripLinkUseCase
import xyz.be.transport.domain.usecase.GetToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.GetTransportContractUseCase
import xyz.be.transport.domain.usecase.GetTripDirectionUseCase
import xyz.be.transport.domain.usecase.GetUnpaidTripsUseCase
import xyz.be.transport.domain.usecase.GetVehicleSpeedConfigsUseCase
import xyz.be.transport.domain.usecase.IncreaseToolTipVehicleDisplayCountUseCase
import xyz.be.transport.domain.usecase.RejectBeNowUseCase
import xyz.be.transport.domain.usecase.RequestChangeDestinationUseCase
import xyz.be.transport.domain.usecase.SaveLastAvailableDriverLocationUseCase
import xyz.be.transport.domain.usecase.SaveLastTimeToolTipVehicleDisplayUseCase
import xyz.be.transport.domain.usecase.SaveLocationInTripUseCase
import xyz.be.transport.domain.usecase.SetConfigSaveInvoiceNextTripUseCase
import xyz.be.transport.domain.usecase.SubmitInTripTipUseCase
import xyz.be.transport.domain.usecase.SubmitMultipleBounceUseCase

/**
 * Implementing the function type (Module) -> Unit lets this object be called like a lambda
 * wherever a function taking a Module is accepted. It holds no state, so applying it to several
 * modules gives each the same set of definitions.
 */
internal object DomainModuleInit : (Module) -> Unit {

    /**
     * Each call adds the whole set of definitions to the given module, so applying it twice to the
     * same module declares every use case type twice.
     */
    override fun invoke(module: Module) {
        registerUseCases(module)
    }

    // Unqualified factory definition in the root scope, without secondary types.
    private inline fun <reified T : Any> Module.registerFactory(
        noinline definition: Definition<T>
    ) {
        // T must be reified because Koin's factory keys the definition by T's class, which is
        // known only at the inline call site. Here T is inferred from the lambda's return type, so
        // each use case is registered under its own concrete class. The definition is noinline
        // because Koin stores it and runs it on later lookups rather than calling it here.
        factory(definition = definition)
    }

    /**
     * The order of these registrations does not matter, because no definition runs until a use
     * case is requested. Each get() then resolves by the type of the constructor parameter it
     * fills, not by the argument name. Because factory is used, two injections of the same use
     * case receive two separate objects, so no state kept inside a use case is shared between
     * callers. A missing repository or scope definition shows up only at resolution time, as a
     * Koin error.
     */
    private fun registerUseCases(module: Module) {
        module.registerFactory {
            // This constructor names its repository parameter repository rather than
            // transportRepository. The named argument must match the constructor, while the type
            // Koin resolves comes from that parameter's declared type.
            GetGeocodeUseCase(repository = get(), externalScope = get())
        }
        module.registerFactory {
            GetPlaceDetailUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetDirectionGuideUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetConfigSaveInvoiceNextTripUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            SetConfigSaveInvoiceNextTripUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetCancelRideReasonsUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            CancelNormalRideByCustomerUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            CancelBeNowByCustomerUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            FetchRecentContactAndTagUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            DeleteRecentContactUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetVehicleSpeedConfigsUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            EditVehicleMaxSpeedUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetInTripTipUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetInTripPromoteSubscriptionUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetBannerByZoneIdUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetTransportContractUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetShareTripLinkUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetInTripRidePathUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetInTripDriverLocationUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetUnpaidTripsUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            AcceptBeNowUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            RejectBeNowUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetLastTimeToolTipVehicleDisplayUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            SaveLastTimeToolTipVehicleDisplayUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetToolTipVehicleDisplayCountUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            IncreaseToolTipVehicleDisplayCountUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            // Like GetGeocodeUseCase, this and the next definition use the repository parameter
            // name, so a rename in either constructor must be matched here.
            GetNearByDriversUseCase(repository = get(), externalScope = get())
        }
        module.registerFactory {
            GetFareVehicleDirectionsUseCase(repository = get(), externalScope = get())
        }
        module.registerFactory {
            GetMarkerBannersUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            CancelRequestUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            SubmitMultipleBounceUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetLastAvailableDriverLocationUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            SaveLastAvailableDriverLocationUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            SubmitInTripTipUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            AttachInTripInvoiceUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            RequestChangeDestinationUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            // This is the only definition with a third dependency. configRepository is resolved
            // from the container along with the other two, so this use case cannot be built unless
            // a definition for that repository type is also loaded.
            ConfirmChangeDestinationUseCase(
                transportRepository = get(),
                configRepository = get(),
                externalScope = get()
            )
        }
        module.registerFactory {
            SaveLocationInTripUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            GetTripDirectionUseCase(transportRepository = get(), externalScope = get())
        }
        module.registerFactory {
            // Unlike the others, this class is imported from the domain.entity package, so moving
            // or renaming it means updating that import as well as this block.
            GetTripPreferRestaurantUseCase(transportRepository = get(), externalScope = get())
        }
    }
}
