/*
 * Hosts the seller club screen, a Compose UI fed by ShopClubViewModel and
 * TierKYCStatusDetailViewModel, and handles its back navigation, link opening and tracking. The
 * screen data is reloaded on every resume and whenever a local "intent-end-trip" broadcast
 * arrives; the KYC tier status is reloaded on resume and after any activity started through the
 * result launcher returns. While the view is at least STARTED, the jobs of launchShopClubJobs
 * handle the view model's events (benefit sheets, links, promotions applied to the activity-scoped
 * home view model), the window flags, the KYC events and the booking events. A set of order helpers decides between showing a blocking alert, reopening an existing
 * order or starting a new one, and all of them end in a navigation to the main booking fragment.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.canNavigate
import unnamed.navigateSafelyWithDirections
import xyz.be.core.di.ICoreCallback
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.core.applyLightStatusBar
import xyz.be.core.ui.widget.AlertView
import xyz.be.core.util.intOrZero
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.customer.newHome.utils.DeepLink
import xyz.be.customer.utils.Utils
import xyz.be.delivery.PadServiceType
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackTierIntro
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.SellerClubBookingViewModel
import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubBackClick
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.toSavePromotion
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion
import xyz.be.new_core_ui.components.snackbar.SnackBarType

class ShopClubFragment : Fragment() {

    /**
     * Fragment-scoped view models that live only as long as this fragment; the two
     * activityViewModel properties below resolve to the instances shared by every fragment of the
     * hosting activity.
     */
    private val shopClubViewModel: ShopClubViewModel by viewModel()
    private val tierKycViewModel: TierKYCStatusDetailViewModel by viewModel()
    private val coreCallback: ICoreCallback by inject()

    private val sellerClubBookingViewModel: SellerClubBookingViewModel by viewModel()

    private val padHomeViewModel: PadHomeViewModel by activityViewModel()
    private val padBookingModel: PadBookingModel by activityViewModel()
    /**
     * Supplies the screen name used both as the parameter for the injected tracker and as the
     * source name in trackTierIntro.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String
            get() = IDeliveryTracking.ScreenName.pad_seller_club.name
    }

    /**
     * Resolved lazily on first use, with trackingView passed as the injection parameter.
     */
    private val deliveryTracking: IDeliveryTracking by inject(parameters = { parametersOf(trackingView) })

    /**
     * Stays registered from onCreate to onDestroy, so an end-trip broadcast refreshes the data
     * even while the view is destroyed but the fragment is still alive.
     */
    private val fetchDataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored instead of failing the action lookup.
            intent ?: return

            when (intent.action) {
                "intent-end-trip" -> {
                    shopClubViewModel.refresh()
                }
            }
        }
    }

    /**
     * Created as a property initializer so the registration happens before the fragment is
     * created; the result itself is ignored, and any return simply re-fetches the "tier" KYC
     * status.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            tierKycViewModel.fetchKycStatus("tier")
        }

    /**
     * Opens the help-center contact link built by DeepLink through the core callback.
     */
    private fun openDeepLink() {
        coreCallback.openDeepLink(
            requireActivity(),
            DeepLink.buildHelpCenterContactLink()
        )
    }

    /**
     * Records a tier-intro event tagged with the second subtitle string before it forwards the URL
     * to the core callback.
     */
    fun openUrl(url: String = "") {
        trackTierIntro(trackingView.name, getString(R.string.shop_club_sub_title_2))
        coreCallback.openDeepLink(
            requireActivity(),
            url
        )
    }

    /**
     * The exit is tracked only when navigation is possible, and any exception thrown by the nav
     * controller is swallowed so that a back press cannot crash the screen.
     */
    private fun closeScreen() {
        try {
            if (canNavigate()) {
                trackScreenExit()
                findNavController().navigateUp()
            }
        } catch (e: Exception) {
            // navigation failures are ignored
        }
    }

    private fun applyWindowFlags() {
        Utils.setupWindow(activity?.window, true)
    }

    fun trackScreenExit() {
        deliveryTracking.trackSellerClubBackClick()
    }

    internal fun callGetShopClubViewModel(): ShopClubViewModel = shopClubViewModel
    internal fun getSellerClubBookingViewModel(): SellerClubBookingViewModel = sellerClubBookingViewModel
    internal fun callGetSellerClubBookingViewModel(): SellerClubBookingViewModel = sellerClubBookingViewModel
    internal fun callGetTierKycViewModel(): TierKYCStatusDetailViewModel = tierKycViewModel
    internal fun callGetDeliveryTracking(): IDeliveryTracking = deliveryTracking
    internal fun callGetCoreCallback(): ICoreCallback = coreCallback
    internal fun callGetActivityResultLauncher() = activityResultLauncher
    internal fun callActionHotline() = openDeepLink()
    internal fun callHandlePromotionUse(event: ShopClubEvent.PromotionUse) = onPromotionUse(event)
    internal fun callHandlePromotionDetail(event: ShopClubEvent.PromotionDetail) = onPromotionDetail(event)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, which matches the receiver's lifetime to the
        // fragment instance rather than to its view.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(fetchDataReceiver, IntentFilter("intent-end-trip"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            fitsSystemWindows = false
            // When the "fromTab" argument is absent, the screen is treated as not opened from the
            // home tab.
            val fromTab = arguments?.getBoolean("fromTab") ?: false
            setContent {
                ShopClubScreen(
                    viewModel = shopClubViewModel,
                    kycStatusViewModel = tierKycViewModel,
                    showBackButton = !fromTab,
                    onSubTitleClick = { board ->
                        openUrl((board as? SellerClubMainBoardState.Success)?.info?.discoveryUrl.orEmpty())
                    },
                    onNavigationClick = { closeScreen() },
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The context is still available here because onDestroy runs before the fragment detaches.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(fetchDataReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the status bar to a white, light-style bar once this screen's view is torn down.
        requireActivity().applyLightStatusBar(Color.White.toArgb())
    }

    override fun onResume() {
        super.onResume()
        // Both loads run on every resume, so returning from any other screen shows fresh club and
        // KYC data.
        shopClubViewModel.refresh()
        tierKycViewModel.fetchKycStatus("tier")
    }

    override fun onStart() {
        super.onStart()
        deliveryTracking.trackingScreenView(
            IDeliveryTracking.ScreenName.pad_seller_club,
            ShopClubFragment::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowFlags()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops at onStop and restarts at onStart, so events are only handled while
            // the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchShopClubJobs(this@ShopClubFragment)
            }
        }

        // Runs once for each view creation, not on every resume.
        sellerClubBookingViewModel.getPadHomeBody2()
    }

    /**
     * Clears the shared booking model before building the directions so the main fragment starts a
     * fresh order; a null orderId and a null returnOrderId are both sent as 0.
     */
    private fun navigateToMainFragment(orderId: Int? = null,
                                       fromHistory: Boolean = false,
                                       forceManualService: Boolean = false,
                                       openSearchSuggestion: Boolean = false,
                                       serviceType: Int = PadServiceType.NORMAL.id,
                                       draftOrder: Pair<DeliveryRequest?, DeliveryRequest?>? = null,
                                       draftOrderCode: String? = null,
                                       returnOrderId:Int? = null,
                                       tempManualPromo: SavePromotion?,
    ) {
        padBookingModel.resetForNewOrder()
        navigateSafelyWithDirections(
            ShopClubFragmentDirections.actionShopClubFragmentToMainFragment(getString(R.string.title_pad_delivery))
                .setOrderId(orderId?.toInt() ?: 0)
                .setReOrderHistory(fromHistory)
                .setServiceType(serviceType)
                .setForceManualService(forceManualService)
                .setOpenSearchSuggestion(openSearchSuggestion)
                .setDraftOrderCode(draftOrderCode.orEmpty())
                .setReturnId(returnOrderId.intOrZero())
                .apply {
                    setPromoCouponPad(tempManualPromo)

                    // Pickup and drop-off are set only when a draft pair is given, the first
                    // element as pickup and the second as drop-off.
                    draftOrder?.let {
                        setPickUp(it.first as DeliveryRequest)

                        setDropOff(it.second as DeliveryRequest)
                    }
                }
        )
    }

    /**
     * Checks run in a fixed order: a forced manual service always reopens the order; otherwise a
     * positive orderId with a status of 1..4 shows an alert; otherwise a positive orderId reopens
     * that order; otherwise a new order starts. For example, orderId 5 with status 2 shows the
     * waiting-for-driver alert, orderId 5 with status 0 opens order 5, and a null orderId starts a
     * new order with the draft and search options.
     */
    internal fun handleCreateOrder(
        orderId: Int?,
        fromHistory: Boolean,
        forceManualService: Boolean,
        createNewOrderStatus: Int,
        numberOfOrderLimit: Int,
        serviceType: Int,
        openSearch: Boolean,
        input: Pair<DeliveryRequest?, DeliveryRequest?>?,
        draftOrderCode: String?,
        bookReturn: Int?,
        tempManualPromo: SavePromotion?,
    ) {
        if (forceManualService) {
            navigateToOrder(orderId.intOrZero(), fromHistory, true, tempManualPromo)
        } else if (orderId.intOrZero() > 0 && createNewOrderStatus in 1..4) {
            // statuses 1..4 block a new order and show the reason instead
            when (createNewOrderStatus) {
                // Only status 1 uses the warning background and icon, and it puts
                // numberOfOrderLimit into the message; statuses 2 to 4 share the info style.
                1 -> showAlert(
                    getString(R.string.order_limit_warning, numberOfOrderLimit.toString()),
                    R.drawable.background_fff9d5_rounded_radius_5,
                    R.drawable.ic_pad_warning
                )
                2 -> showAlert(
                    getString(R.string.order_waiting_for_driver_start_trip_warning),
                    R.drawable.background_dcedff_rounded_radius_5,
                    R.drawable.ic_pad_info
                )
                3 -> showAlert(
                    getString(R.string.pad_wait_for_new_place),
                    R.drawable.background_dcedff_rounded_radius_5,
                    R.drawable.ic_pad_info
                )
                4 -> showAlert(
                    getString(R.string.create_order_with_kyc_confirm_msg),
                    R.drawable.background_dcedff_rounded_radius_5,
                    R.drawable.ic_pad_info
                )
            }
        } else if (orderId.intOrZero() > 0) {
            // Reaching this branch requires orderId.intOrZero() to be positive, so orderId is
            // non-null here.
            navigateToOrder(orderId!!, fromHistory, false, tempManualPromo)
        } else {
            // The new-order path leaves fromHistory and forceManualService at their false
            // defaults.
            navigateToMainFragment(
                orderId = null,
                openSearchSuggestion = openSearch,
                serviceType = serviceType,
                draftOrder = input,
                draftOrderCode = draftOrderCode,
                returnOrderId = bookReturn,
                tempManualPromo = tempManualPromo
            )
        }
    }

    /**
     * Passes an existing order straight through to the main fragment without any draft, search or
     * return data.
     */
    private fun navigateToOrder(orderId: Int, fromHistory: Boolean, forceManualService: Boolean,tempManualPromo: SavePromotion?,) {
        navigateToMainFragment(
            orderId = orderId,
            fromHistory = fromHistory,
            forceManualService = forceManualService,
            tempManualPromo = tempManualPromo
        )
    }

    /**
     * The alert is attached to the root view and pinned to the bottom; the caller's icon goes to
     * the icon slot, while the close icon always gets ic_pad_close.
     */
    private fun showAlert(message: String, bgResId: Int, closeIconResId: Int) {

        AlertView.getOrCreate(requireActivity(), requireView().rootView)
            .setGravity(Gravity.BOTTOM)
            .setCloseIconResId(R.drawable.ic_pad_close)
            .setIconResId(closeIconResId)
            .setBackgroundResId(bgResId)
            .setMessage(message)
            .show()
    }

    /**
     * A valid promotion is converted into a SavePromotion and applied through the activity-scoped
     * home view model, so other screens of the activity see it; an invalid one only shows the
     * failure snackbar.
     */
    private fun onPromotionUse(event: ShopClubEvent.PromotionUse) {
        if (event.promotion.isAvailable) {
            padHomeViewModel.savePromotion(toSavePromotion(event), true)
        } else {
            requireActivity().showSnackBar(
                getString(R.string.apply_promotion_coupon_fail),
                false,
                SnackBarType.GENERAL
            )
        }
    }

    /**
     * Uses the same validity check as onPromotionUse, but a valid promotion opens its own deep
     * link instead of being applied.
     */
    private fun onPromotionDetail(event: ShopClubEvent.PromotionDetail) {
        if (event.promotion.isAvailable) {
            coreCallback.openDeepLink(
                requireActivity(),
                event.promotion.deepLink
            )
        } else {
            requireActivity().showSnackBar(
                getString(R.string.apply_promotion_coupon_fail),
                false,
                SnackBarType.GENERAL
            )
        }
    }
}
