/*
 * Declares the Koin modules for the delivery feature. A domain module holds use cases and
 * repositories, and several smaller modules build view models from those dependencies. Each get()
 * inside a definition is resolved by type, or by name where a qualifier is given, from all modules
 * loaded together. The view-model modules therefore rely on the domain module being loaded in the
 * same Koin context.
 */
package xyz.be.delivery.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSavedAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.PopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressRepository
import xyz.be.delivery.ui.revampv2.home.LocationUseCase
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepositoryImpl
import xyz.be.delivery.ui.revampv2.home.newmanageorder.MangeOrderModel
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepositoryImpl
import xyz.be.delivery.ui.revampv2.kyc.data.TierKycRepositoryImpl

private val domainModule = module (){
    // factory builds a new instance on every injection, while single keeps one shared instance for
    // the whole Koin context.
    factory { LocationUseCase(get()) }
    single<CreateNewOrderRepository> { CreateNewOrderRepositoryImpl(get()) }
    // Both KYC repositories share one type, so they are told apart by qualifier
    single<KycRepository>(named("KycRepositoryImpl")) { KycRepositoryImpl(get()) }
    single<KycRepository>(named("TierKycRepositoryImpl")) { TierKycRepositoryImpl(get()) }
    // Bound under the DefaultPopularAddressRepository type, so callers must request that type to
    // receive this instance.
    factory<DefaultPopularAddressRepository> { PopularAddressRepository(get()) }
    factory<DefaultSavedAddressRepository> { SavedAddressRepository(get()) }
}

private val mainModule = module {
    declareDefinitions()
}

private val addRecipientViewModule = module {
    // Plain get() calls are matched by constructor parameter type. Qualified lookups must use
    // exactly the name given at registration, or Koin throws when the view model is created.
    viewModel { AddStopInfoModel(get(),get(),get(),
        get(qualifier = named("PadBookingDetailRepositoryImpl")),
        get(qualifier = named("KycRepositoryImpl")),
        get())
    }
}

private val deliveryViewModel = module {
    viewModel { DeliveryViewModel(get()) }
    viewModel { MangeOrderModel(get()) }
}

private val AddNoteViewModel = module {
    viewModel { EditInvoiceInTripModel(get(),get()) }
}

private val modules = listOf(
    addRecipientViewModule,
    mainModule,
    deliveryViewModel,
    AddNoteViewModel,
)

/**
 * Returns the same list on every call; it leaves out the domain module, which getDomainModule
 * supplies.
 */
fun getModules(): List<Module> {
    return modules
}

fun getDomainModule(): Module {
    return domainModule
}
