/*
 * Registers the delivery feature's view models and screen models with Koin as one module,
 * mainModule. Every entry is a factory, so each injection request builds a fresh instance and
 * nothing is shared between screens. Constructor dependencies are resolved from whatever other
 * Koin modules are loaded alongside this one. The module must be loaded before any screen asks for
 * these types, or resolution fails at runtime.
 */
package xyz.be.delivery.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.new
import org.koin.core.qualifier.named
import org.koin.dsl.module
import xyz.be.delivery.DeliveryViewModel
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageModel
import xyz.be.delivery.ui.cancel.CancelDeliveryViewModel
import xyz.be.delivery.ui.cancel.CancelDeliveryViewModelV2
import xyz.be.delivery.ui.addnote.invoice.EditInvoiceInTripModel
import xyz.be.delivery.ui.dialog.priceinfo.PriceInfoViewModel
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.RequestRideModel
import xyz.be.delivery.ui.main.recent.banner.BannerViewModel
import xyz.be.delivery.ui.main.recent.banner.BannerViewModelV3
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingSharing
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.giftcard.screen.tks.EditTksGiftModel
import xyz.be.delivery.ui.main.revamp.location.search.fav.create.EditFAVViewModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchViewModel
import xyz.be.delivery.ui.manage.CreateOrderStatusViewModel
import xyz.be.delivery.ui.manage.OpenChatViewModel
import xyz.be.delivery.ui.padconfig.PADConfigModel
import xyz.be.delivery.ui.placing.DriverInfoModel
import xyz.be.delivery.ui.placing.FindingModel
import xyz.be.delivery.ui.placing.MapFocusModel
import xyz.be.delivery.ui.revampv2.form.create.EditDeliFormViewModel
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormListModel
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.SellerClubBookingViewModel
import xyz.be.delivery.ui.revampv2.home.newmanageorder.MangeOrderModel
import xyz.be.delivery.ui.revampv2.seller.club.create.SellerClubCreateViewModel
import xyz.be.delivery.ui.revampv2.seller.club.create.intro.IntroViewModel
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubViewModel
import xyz.be.delivery.ui.revampv2.tnc.TNCModel
import xyz.be.delivery.ui.selectonmap.viewmodel.SelectOnMapViewModel
import xyz.be.delivery.ui.verify.ekyc.mainflow.CKycViewModel
import xyz.be.delivery.ui.verify.ekyc.verify.KycInputV2ViewModel

/**
 * Because every definition uses factory, no state carries over between two resolutions, so two
 * screens asking for the same model each get their own object.
 */
val mainModule = module {
    // new(::Type) resolves every constructor parameter with get(). Adding a parameter therefore
    // needs only a matching definition somewhere in the graph, not a change here.
    factory { new(::PADConfigModel) }
    factory { new(::BookingSharing) }
    factory { new(::GiftCardModel) }
    factory { new(::EditTksGiftModel) }
    factory { new(::DeliveryFormListModel) }
    factory(definition = PadBookingModelFactory)
    factory { new(::EditFAVViewModel) }
    factory(definition = EditDeliFormViewModelFactory)
    factory(definition = DriverInfoModelFactory)
    factory { new(::RequestRideModel) }
    factory { new(::MapFocusModel) }
    factory(definition = PlaceOrderViewModelFactory)
    factory { new(::CancelDeliveryViewModel) }
    factory { new(::CreateOrderStatusViewModel) }
    factory { new(::OpenChatViewModel) }
    factory { new(::KycInputV2ViewModel) }
    factory { new(::CKycViewModel) }
    factory { new(::PriceInfoViewModel) }
    factory { new(::FindingModel) }
    factory { new(::TNCModel) }
    // Koin keys definitions by type, so the old and V3 banner models sit side by side without
    // clashing; the same holds for the two cancel models.
    factory { new(::BannerViewModel) }
    factory { new(::BannerViewModelV3) }
    factory { new(::PadHomeViewModel) }
    factory { new(::SellerClubBookingViewModel) }
    factory { new(::CancelDeliveryViewModelV2) }
    // These two classes come from the core chat package but are still only resolvable once this
    // module is loaded.
    factory { new(::EditPresetMessageModel) }
    factory { new(::PresetMessageModel) }

    // sellerclub
    factory { new(::SellerClubCreateViewModel) }
    // Seller-club, location and KYC entries follow the same per-request factory rule as those
    // above.
    factory { new(::IntroViewModel) }
    factory { new(::ShopClubViewModel) }

    // location
    factory { new(::LocationSearchViewModel) }
    factory { new(::PadBottomBarViewModel) }
    factory { new(::SelectOnMapViewModel) }

    // KYC
    // The KYC repositories are registered under qualifiers, which new(::...) does not pass.
    factory(definition = KYCStatusViewModelFactory)
    factory(definition = KYCStatusDetailViewModelFactory)
    factory(definition = TierKYCStatusDetailViewModelFactory)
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
