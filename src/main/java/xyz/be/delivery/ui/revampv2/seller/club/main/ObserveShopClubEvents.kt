/*
 * Dispatches each shop club event from the view model to a fragment-side action: analytics
 * tracking, deep links, snack bars, benefit bottom sheets, promotion handlers or navigation to
 * club registration. Collection runs inside the caller's coroutine and handles events one at a
 * time in arrival order, so a slow handler delays later events. Benefit events are tracked under
 * the seller club screen name before their sheet is shown. Event types not listed fall into the
 * empty else branch and do nothing.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.navigation.fragment.findNavController

import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackBenefitSelect
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubNormalSubsClick
import xyz.be.delivery.ui.revampv2.seller.club.trackSellerClubRewardSubsClick
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.showCODBenefitDialog
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.showDispatchBenefitDialog
import xyz.be.new_core_ui.components.snackbar.SnackBarType

/**
 * Collect flow events() và xử lý từng ShopClubEvent → UI action.
 */
internal suspend fun ShopClubFragment.observeShopClubEvents() {
    // Each event is handled once as it arrives; requireActivity and requireContext throw if the
    // fragment is detached while collecting.
    callGetShopClubViewModel().events().collect { event ->
        when (event) {
            is ShopClubEvent.SubscriptionClicked -> {

                // The other flag selects normal subscription tracking; otherwise the reward
                // subscription click is tracked.
                if (event.other) {
                    callGetDeliveryTracking().trackSellerClubNormalSubsClick(requireContext())
                } else {
                    callGetDeliveryTracking().trackSellerClubRewardSubsClick(requireContext())
                }
                // Tracking always happens, but an empty URL skips opening the deep link.
                event.subSellerClubUser.deepLink.takeIf { it.isNotEmpty() }?.let { url ->
                    callGetCoreCallback().openDeepLink(requireActivity(), url)
                }
            }

            // NotReady is an object, so it is matched by equality rather than by type.
            ShopClubEvent.NotReady ->
                requireActivity().showSnackBar(
                    getString(R.string.shop_not_ready),
                    false,
                    SnackBarType.GENERAL,
                )

            is ShopClubEvent.BenefitCod -> {
                trackBenefitSelect(
                    IDeliveryTracking.ScreenName.pad_seller_club.value,
                    event,
                )
                showCODBenefitDialog(
                    requireContext(),
                    childFragmentManager,
                    event.title,
                    event.description,
                    event.data,
                )
            }

            is ShopClubEvent.BenefitHotline -> {
                trackBenefitSelect(
                    IDeliveryTracking.ScreenName.pad_seller_club.value,
                    event,
                )
                // The hotline chat action is passed only when the benefit is active; with null the
                // dispatch sheet is shown without it.
                val onChatAction = if (event.actived) {
                    {
                        callActionHotline()
                    }
                } else null
                showDispatchBenefitDialog(
                    requireContext(),
                    childFragmentManager,
                    event.title,
                    event.description,
                    onChatAction,
                )
            }

            is ShopClubEvent.BenefitDispatch -> {
                trackBenefitSelect(
                    IDeliveryTracking.ScreenName.pad_seller_club.value,
                    event,
                )
                // Dispatch and max-ongoing benefits reuse the dispatch sheet without a chat
                // action.
                showDispatchBenefitDialog(
                    requireContext(),
                    childFragmentManager,
                    event.title,
                    event.description,
                )
            }

            is ShopClubEvent.ChallengeClick -> {
                // Invalid challenges show a notice instead of opening their URL.
                if (event.challenge.enable) {
                    callGetCoreCallback().openDeepLink(requireActivity(), event.challenge.deeplink)
                } else {
                    requireActivity().showSnackBar(
                        getString(R.string.text_not_valid_challenge),
                        false,
                        SnackBarType.GENERAL,
                    )
                }
            }

            is ShopClubEvent.BenefitMaxOnGoing -> {
                trackBenefitSelect(
                    IDeliveryTracking.ScreenName.pad_seller_club.value,
                    event,
                )
                showDispatchBenefitDialog(
                    requireContext(),
                    childFragmentManager,
                    event.title,
                    event.description,
                )
            }

            is ShopClubEvent.PromotionDetail ->
                callHandlePromotionDetail(event)

            is ShopClubEvent.PromotionUse ->
                callHandlePromotionUse(event)

            ShopClubEvent.RegisterClub -> {
                // Any exception from navigate, for example when the destination is not reachable
                // from the current graph, is swallowed, so event collection keeps running and the
                // tap simply does nothing.
                try {
                    findNavController().navigate(R.id.sellerClubCreate)
                } catch (_: Exception) {
                }
            }

            else -> {}
        }
    }
}
