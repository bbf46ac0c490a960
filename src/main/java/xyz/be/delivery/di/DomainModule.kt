/*
 * Registers the app's use cases, repositories and managers with Koin so that other code can inject
 * them. A `factory` entry builds a new object every time it is requested, while a `single` entry
 * builds one instance on first use and hands that same instance to every later request. Each
 * `get()` fills one constructor argument by its type from the wider dependency graph. Some
 * interfaces are bound several times under `named` qualifiers, so callers must ask for the same
 * qualifier string to get the implementation they want.
 */
package xyz.be.delivery.di

import org.koin.core.module.dsl.new
import org.koin.core.qualifier.named
import org.koin.dsl.module
import xyz.be.core.domain.PresetMessageCreateUseCase
import xyz.be.core.domain.PresetMessageDeleteUseCase
import xyz.be.core.domain.PresetMessageEditUseCase
import xyz.be.core.domain.PresetMessageGetUseCase
import xyz.be.core.domain.PresetMessageSortUseCase
import xyz.be.delivery.ui.main.revamp.addstopinfo.data.PadBookingDetailRepositoryImpl
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.BookingOptimize
import xyz.be.delivery.ui.main.revamp.booking.viewmodels.PadBookingOptimize
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabManager
import xyz.be.delivery.ui.main.revamp.bottombar.PadTabRepositoryImpl
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPlaceDetailRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultPopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSavedAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.DefaultSuggestLocationRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.GeocodeRepositoryReal
import xyz.be.delivery.ui.main.revamp.location.search.data.PlaceDetailRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.PopularAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabelImpl
import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressRepository
import xyz.be.delivery.ui.main.revamp.location.search.data.SuggestLocationRepository
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.BePostFavManager
import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.PostFavManager
import xyz.be.delivery.ui.main.store.PadBookingRepository
import xyz.be.delivery.ui.main.store.PadBookingRepositoryImpl
import xyz.be.delivery.ui.placing.data.ChangeDestRepositoryImpl
import xyz.be.delivery.ui.revampv2.PaymentMethodUseCase
import xyz.be.delivery.ui.revampv2.form.create.data.DeliFormRepositoryImpl
import xyz.be.delivery.ui.revampv2.home.CompositeFetchChangeDestUseCase
import xyz.be.delivery.ui.revampv2.home.LocationUseCase
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepository
import xyz.be.delivery.ui.revampv2.home.data.CreateNewOrderRepositoryImpl
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepository
import xyz.be.delivery.ui.revampv2.home.data.PadHomeRepositoryImpl
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepository
import xyz.be.delivery.ui.revampv2.kyc.data.KycRepositoryImpl
import xyz.be.delivery.ui.revampv2.kyc.data.TierKycRepositoryImpl

/**
 * Koin resolves these definitions lazily, so a missing dependency for any `get()` shows up when
 * that object is first injected, not when the module is loaded.
 */
val domainModule = module {
    // Use Cases
    factory { LocationUseCase(get()) }
    // Both arguments are resolved by their parameter types, in constructor order.
    factory { CompositeFetchChangeDestUseCase(get(), get()) }
    factory { PaymentMethodUseCase() }
    factory { PresetMessageEditUseCase(get()) }
    factory { PresetMessageDeleteUseCase(get()) }
    factory { PresetMessageCreateUseCase(get()) }
    factory { PresetMessageGetUseCase(get()) }
    factory { PresetMessageSortUseCase(get()) }
    // Bound only as `SavedAddressLabel`, so a request for `SavedAddressLabelImpl` by its concrete
    // type will not match this entry.
    single<SavedAddressLabel> { SavedAddressLabelImpl(get()) }
    single<CreateNewOrderRepository> { CreateNewOrderRepositoryImpl(get()) }
    // Two singletons share the `KycRepository` type and differ only by qualifier, so an
    // unqualified request for `KycRepository` matches neither.
    single<KycRepository>(qualifier = named("KycRepositoryImpl")) { KycRepositoryImpl(get()) }
    single<KycRepository>(qualifier = named("TierKycRepositoryImpl")) { TierKycRepositoryImpl(get()) }

    // These are factories, so each injection gets its own repository and no state is shared
    // between holders.
    factory<DefaultPopularAddressRepository> { new(::PopularAddressRepository) }
    factory<DefaultSavedAddressRepository> { new(::SavedAddressRepository) }
    factory<DefaultSuggestLocationRepository> { new(::SuggestLocationRepository) }
    factory<GeocodeRepository> { new(::GeocodeRepositoryReal) }
    factory<DefaultPlaceDetailRepository> { new(::PlaceDetailRepository) }

    factory<PadHomeRepository> { new(::PadHomeRepositoryImpl) }
    // Callers choose among the four `PadBookingRepository` implementations by passing the matching
    // `named(...)` qualifier.
    factory<PadBookingRepository>(qualifier = named("PadBookingRepositoryImpl")) {
        new(::PadBookingRepositoryImpl)
    }
    factory<PadBookingRepository>(qualifier = named("PadBookingDetailRepositoryImpl")) {
        new(::PadBookingDetailRepositoryImpl)
    }
    factory<PadBookingRepository>(qualifier = named("DeliFormRepositoryImpl")) {
        new(::DeliFormRepositoryImpl)
    }
    factory<PadBookingRepository>(qualifier = named("ChangeDestRepositoryImpl")) {
        new(::ChangeDestRepositoryImpl)
    }
    // Data fav
    single<PostFavManager> { new(::BePostFavManager) }
    // optimize
    factory<BookingOptimize> { new(::PadBookingOptimize) }

    // There is one shared `PadTabManager` for the container's lifetime, so any state it holds is
    // seen by every class that injects it.
    single<PadTabManager> { new(::PadTabRepositoryImpl) }
}
