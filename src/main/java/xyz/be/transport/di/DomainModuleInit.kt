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
            GetGeocodeUseCase(get())
        }
        module.registerFactory {
            GetPlaceDetailUseCase(get())
        }
        module.registerFactory {
            GetDirectionGuideUseCase(get())
        }
        module.registerFactory {
            GetConfigSaveInvoiceNextTripUseCase(get())
        }
        module.registerFactory {
            SetConfigSaveInvoiceNextTripUseCase(get())
        }
        module.registerFactory {
            GetCancelRideReasonsUseCase(get())
        }
        module.registerFactory {
            CancelNormalRideByCustomerUseCase(get())
        }
        module.registerFactory {
            CancelBeNowByCustomerUseCase(get())
        }
        module.registerFactory {
            FetchRecentContactAndTagUseCase(get())
        }
        module.registerFactory {
            DeleteRecentContactUseCase(get())
        }
        module.registerFactory {
            GetVehicleSpeedConfigsUseCase(get())
        }
        module.registerFactory {
            EditVehicleMaxSpeedUseCase(get())
        }
        module.registerFactory {
            GetInTripTipUseCase(get())
        }
        module.registerFactory {
            GetInTripPromoteSubscriptionUseCase(get())
        }
        module.registerFactory {
            GetBannerByZoneIdUseCase(get())
        }
        module.registerFactory {
            GetTransportContractUseCase(get())
        }
        module.registerFactory {
            GetShareTripLinkUseCase(get())
        }
        module.registerFactory {
            GetInTripRidePathUseCase(get())
        }
        module.registerFactory {
            GetInTripDriverLocationUseCase(get())
        }
        module.registerFactory {
            GetUnpaidTripsUseCase(get())
        }
        module.registerFactory {
            AcceptBeNowUseCase(get())
        }
        module.registerFactory {
            RejectBeNowUseCase(get())
        }
        module.registerFactory {
            GetLastTimeToolTipVehicleDisplayUseCase(get())
        }
        module.registerFactory {
            SaveLastTimeToolTipVehicleDisplayUseCase(get())
        }
        module.registerFactory {
            GetToolTipVehicleDisplayCountUseCase(get())
        }
        module.registerFactory {
            IncreaseToolTipVehicleDisplayCountUseCase(get())
        }
        module.registerFactory {
            // Like GetGeocodeUseCase, this and the next definition use the repository parameter
            // name, so a rename in either constructor must be matched here.
            GetNearByDriversUseCase(get())
        }
        module.registerFactory {
            GetFareVehicleDirectionsUseCase(get())
        }
        module.registerFactory {
            GetMarkerBannersUseCase(get())
        }
        module.registerFactory {
            CancelRequestUseCase(get())
        }
        module.registerFactory {
            SubmitMultipleBounceUseCase(get())
        }
        module.registerFactory {
            GetLastAvailableDriverLocationUseCase(get())
        }
        module.registerFactory {
            SaveLastAvailableDriverLocationUseCase(get())
        }
        module.registerFactory {
            SubmitInTripTipUseCase(get())
        }
        module.registerFactory {
            AttachInTripInvoiceUseCase(get())
        }
        module.registerFactory {
            RequestChangeDestinationUseCase(get())
        }
        module.registerFactory {
            ConfirmChangeDestinationUseCase(
                transportRepository = get()
            )
        }
        module.registerFactory {
            SaveLocationInTripUseCase(get())
        }
        module.registerFactory {
            GetTripDirectionUseCase(get())
        }
        module.registerFactory {
            // Unlike the others, this class is imported from the domain.entity package, so moving
            // or renaming it means updating that import as well as this block.
            GetTripPreferRestaurantUseCase(get())
        }
    }
}
