/*
 * Groups the transport feature's Koin definitions into domain, data and presentation modules and
 * returns them as one list for loading. The domain use cases are built by the factory objects in
 * this package, and each one pulls a MapRepository or TransportRepository from the container. The
 * data module binds those interfaces to implementations built from repositories and stores defined
 * outside this package. Koin resolves these lazily, so the modules that provide those dependencies
 * must also be loaded, or the first request for a use case fails.
 */
package xyz.be.transport.di

import org.koin.core.module.Module
import org.koin.dsl.module
import xyz.be.customer.store.InTripLastAvailableDriverLocationStore
import xyz.be.customer.store.VehicleTooltipDisplayCountStore
import xyz.be.customer.store.VehicleTooltipLastTimeDisplayStore
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeNowRepository
import xyz.be.transport.data.repository.MapRepositoryImpl
import xyz.be.transport.data.repository.TransportRepositoryImpl
import xyz.be.transport.domain.repository.MapRepository
import xyz.be.transport.domain.repository.TransportRepository

private val domainModule =
    module {
        // Every entry is a factory, so each injection builds a new use case and, through it, a new
        // repository.
        DomainModuleInit(this)
    }

private val dataModule =
    module {
        factory<MapRepository> { MapRepositoryImpl(get<BeGeneralRepository>()) }
        // The five constructor arguments are resolved positionally; reordering them must match
        // TransportRepositoryImpl's parameter order.
        factory<TransportRepository> {
            TransportRepositoryImpl(
                get<BeGeneralRepository>(),
                get<BeNowRepository>(),
                get<VehicleTooltipLastTimeDisplayStore>(),
                get<VehicleTooltipDisplayCountStore>(),
                get<InTripLastAvailableDriverLocationStore>(),
            )
        }
    }

private val presentationModule =
    module {
        // The view model definitions are added inside this module's block, so they belong to
        // presentationModule.
        registerViewModels()
    }

private val modules =
    listOf(
        domainModule,
        dataModule,
        presentationModule,
    )

/**
 * The list is built once, when this file's properties are initialised, and the same instance is
 * returned on every call.
 */
internal fun getModules(): List<Module> = modules
