/*
 * Hosts the seller club registration screen as a Compose view inside a fragment, and connects it
 * to a Koin-provided view model and tracker. The Compose screen drives the view model. One-off
 * events from the view model's event flow come back here and become a goods type chooser, a
 * snackbar, navigation to a result screen, or a tracking call. A screen view is tracked on each
 * start, and events are collected only while the view is at least started.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.navigateSafelyById
import unnamed.navigateSafelyWithDirections
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackTierIntro
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubRegisterConfirm
import xyz.be.delivery.ui.revampv2.seller.club.create.goodtypes.showGoodTypeChooser
import xyz.be.delivery.ui.revampv2.seller.club.create.model.CreateClubEvent
import xyz.be.domain.entity.RegistrationSuccessEntity

class SellerClubCreate : Fragment() {

    private val viewModelDelegate = viewModel<SellerClubCreateViewModel>()
    /**
     * Passed as the injection parameter of the tracker below, and its name is also sent with the
     * tier intro tracking.
     */
    val trackingView: TrackingView = object : TrackingView {
        override val name: String = IDeliveryTracking.ScreenName.pad_seller_club_register.value
    }

    /**
     * Koin resolves the tracker lazily on first access of deliveryTracking, handing trackingView
     * in as its parameter.
     */
    private val trackingDelegate = inject<IDeliveryTracking> { parametersOf(trackingView) }
    private val deliveryTracking: IDeliveryTracking by trackingDelegate

    val viewModel: SellerClubCreateViewModel by viewModelDelegate

    /**
     * Records the tier intro event with this screen's name and the club subtitle, then opens the
     * intro with discover-benefits set to true.
     */
    fun openIntroFragment() {
        trackTierIntro(trackingView.name, getString(R.string.shop_club_sub_title))

        navigateSafelyWithDirections(
            SellerClubCreateDirections
                .actionSellerClubCreateToIntroFragment()
                .setDiscoverBenefits(true)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Both a missing arguments bundle and a missing fromTab key give false, and the value
            // is read once per view creation rather than on recomposition.
            val shouldParseBundle = arguments?.getBoolean("fromTab") ?: false
            setContent {
                SellerClubCreateScreen(viewModel, isKeyboardOpened = shouldParseBundle)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every start, so coming back to this screen from another one tracks a new screen
     * view.
     */
    override fun onStart() {
        super.onStart()

        deliveryTracking.trackingScreenView(
            IDeliveryTracking.ScreenName.pad_seller_club_register,
            SellerClubCreate::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and the job is scoped to
            // viewLifecycleOwner so it ends with the view rather than the fragment.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is CreateClubEvent.GoodsType -> {
                            // The chooser's callback hands the picked goods types back to the view
                            // model.
                            showGoodTypeChooser(event.data) {
                                viewModel.onOpenGoodsType(it)
                            }
                        }
                        is CreateClubEvent.Error -> {
                            requireActivity().showSnackBar(event.s, false)
                        }
                        is CreateClubEvent.Success -> {
                            navigateToRegisterResult(event.data)
                        }
                        CreateClubEvent.TrackingSubmit -> {
                            deliveryTracking.trackSellerClubRegisterConfirm(requireContext())
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the avatar, title and description under fixed string keys, which the result destination
     * has to read under the same names.
     */
    private fun navigateToRegisterResult(registration: RegistrationSuccessEntity) {
        val bundle = Bundle().apply {
            putString("registration_successful_avatar", registration.registrationSuccessfulAvatar)
            putString("registration_successful_title", registration.registrationSuccessfulTitle)
            putString("registration_successful_description", registration.registrationSuccessfulDescription)
        }
        navigateSafelyById(R.id.action_to_registerResultFragment, args = bundle)
    }
}
