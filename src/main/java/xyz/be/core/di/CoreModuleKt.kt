/*
 * Builds the core layer's Koin dependency graph. Five private modules register Retrofit services,
 * the Room database and its DAOs, shared preferences, tracking and view models, and getModules
 * hands them over as one list for Koin start-up. Most entries are singles, built once on first
 * lookup and then shared. Each get() is resolved by the type the constructor expects, so every
 * such type needs a registration in the loaded modules. androidContext() works only when Koin was
 * started with an Android context.
 */
@file:JvmName("CoreModuleKt")

package xyz.be.core.di

import android.content.ContentResolver
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import xyz.be.core.data.local.CoreDatabase
import xyz.be.core.data.local.FeedbackReasonDao
import xyz.be.core.data.local.InvoiceDao
import xyz.be.core.data.local.LocationSearchDataDao
import xyz.be.core.data.local.PaymentOptionDao
import xyz.be.core.data.local.PlaceDao
import xyz.be.core.data.local.PoiItemDao
import xyz.be.core.data.local.RoomFactory
import xyz.be.core.data.local.StopInitModelDao
import xyz.be.core.data.local.UserDao
import xyz.be.core.data.remote.ApiServices
import xyz.be.core.data.remote.ApiServicesAny
import xyz.be.core.data.remote.GeneralServices
import xyz.be.core.data.remote.IMapService
import xyz.be.core.data.remote.MapServiceImpl
import xyz.be.core.data.remote.RetrofitFactory
import xyz.be.core.data.remote.beMapApiService
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.core.data.repository.ApiServiceRepositoryIml
import xyz.be.core.data.repository.PlansRepository
import xyz.be.core.data.repository.PlansRepositoryImpl
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.data.repository.UserRepositoryIml
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.data.sharedpreferences.CommonSharedPrefIml
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.data.sharedpreferences.DeliverySharedPrefIml
import xyz.be.core.tracking.DeliveryTracking
import xyz.be.core.tracking.DeliveryTrackingImpl
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.ImlFireBaseTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.pretip.PreTipViewModel
import xyz.be.core.ui.tipfordriver.TipForDriverModel
import xyz.be.core.ui.webview.ValidDeepLinkViewModel
import xyz.be.core.util.ContextResourceBuilderV2
import xyz.be.core.util.DownLoadImage
import xyz.be.core.util.ImageCompression

private val remoteModule = module {
    // Each RetrofitFactory call gets its argument from the graph by type. If that type is not
    // registered, the lookup fails when the service is first requested, not when the module is
    // declared.
    single<ApiServices> { RetrofitFactory.createApiServices(get()) }
    single<ApiServicesAny> { RetrofitFactory.createApiServicesAny(get()) }
    single<GeneralServices> { RetrofitFactory.createGeneralServices(get()) }
    single<beMapApiService> { RetrofitFactory.createBeMapApiService(get()) }
    single<IMapService> { MapServiceImpl(get(), get()) }

    single<ApiServiceRepository> {
        // The get() calls are matched by type to the constructor parameters in order: the three
        // Retrofit services, the map service, the host's ClientInfoFactory and ImageCompression.
        ApiServiceRepositoryIml(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<PlansRepository> {
        PlansRepositoryImpl(
            get(),
            get()
        )
    }
}

private val localModule = module {
    single<ImageCompression> { ImageCompression(androidContext()) }
    single<DownLoadImage> { DownLoadImage(androidContext()) }
    // The cast requires the application context to implement ICoreCallback. Otherwise the first
    // lookup of ICoreCallback throws a ClassCastException.
    single<ICoreCallback> { androidContext() as ICoreCallback }

    // The database is a single, so every DAO below comes from the same CoreDatabase instance.
    single<CoreDatabase> {
        RoomFactory.getDatabase(context = androidContext())
    }
    single<ContentResolver> { androidContext().contentResolver }
    single<UserDao> { get<CoreDatabase>().userDao() }
    single<PlaceDao> { get<CoreDatabase>().placeDao() }
    single<FeedbackReasonDao> { get<CoreDatabase>().feedbackReasonDao() }
    single<InvoiceDao> { get<CoreDatabase>().invoiceDao() }
    single<PaymentOptionDao> { get<CoreDatabase>().paymentOptionDao() }
    single<LocationSearchDataDao> { get<CoreDatabase>().locationSearchDataDao() }
    single<StopInitModelDao> { get<CoreDatabase>().stopInitModelDao() }
    single<PoiItemDao> { get<CoreDatabase>().poiItemDao() }

    single<UserRepository> {
        // All eight dependencies are resolved by type when UserRepository is first requested.
        UserRepositoryIml(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}

private val sharedReferenceModule = module {
    single<CommonSharedPref> { CommonSharedPrefIml(androidContext()) }
    // The second constructor argument is looked up by type, like every other get() in these
    // modules.
    single<DeliverySharedPref> {
        DeliverySharedPrefIml(
            androidContext(),
            get()
        )
    }
}

private val baseRequestModule = module {
    // A factory, unlike a single, creates a new ImlFireBaseTracking on every injection. A caller
    // passing parametersOf(view) gets tracking bound to that view, and a caller passing nothing
    // gets one built with null.
    factory<IDeliveryTracking> { params ->
        // The tracking view is optional; it is only looked up when parameters were passed
        val deliveryTrackingView = if (params.isNotEmpty()) params.get<TrackingView>() else null
        ImlFireBaseTracking(deliveryTrackingView)
    }
    single<DeliveryTracking> {
        DeliveryTrackingImpl(get())
    }
}

private val configModule = module {
    single<ContextResourceBuilderV2> { ContextResourceBuilderV2(androidContext()) }
    // View models declared with viewModel are created through the Android ViewModel machinery, so
    // one instance lives as long as its owner's ViewModelStore.
    viewModel { TipForDriverModel(get()) }
    viewModel { PreTipViewModel() }
    viewModel {
        ValidDeepLinkViewModel(
            get()
        )
    }

}

/**
 * Definitions are resolved lazily, so a module may depend on a type registered by a module later
 * in this list.
 */
private val modules = listOf(
    remoteModule,
    localModule,
    sharedReferenceModule,
    baseRequestModule,
    configModule
)



/**
 * Returns the same list instance on every call.
 */
fun getModules(): List<Module> {
    return modules
}
