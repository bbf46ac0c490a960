/*
 * Lays out a lazy list as a fixed run of items: tier head, tier indicator, page label, benefits,
 * promotions, subscriptions, challenges, other subscriptions and a closing warning. Each item
 * object is built with the State holders, list states and view models it needs, and then renders
 * itself. Because the class is a (LazyListScope) -> Unit, an instance can be passed as a lazy
 * list's content.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel

/**
 * Unlike the State fields, selectedTier is a plain Int fixed when the instance is built, so
 * showing another tier needs a new instance. The other LazyListState fields are separate from
 * listState, and each one goes to a single item.
 */
internal class LazyColumnContent(
    private val listState: LazyListState,
    private val tierState: State<ClubState<TierListStatus>>,
    private val viewModel: ShopClubViewModel,
    private val pageState: State<ClubState<Int>>,
    private val selectedTier: Int,
    private val benefitsState: State<ClubState<BenefitsListStatus>>,
    private val benefitsDetailState: State<ClubState<BenefitItemPayload>>,
    private val kycViewModel: TierKYCStatusDetailViewModel,
    private val promotionsListState: LazyListState,
    private val promotionsState: State<ClubState<PromotionsListStatus>>,
    private val subscriptionState: State<ClubState<List<ClubSubscriptionPayload>>>,
    private val subscriptionListState: LazyListState,
    private val subscriptionDetailState: State<ClubState<ClubSubscriptionDetailPayload>>,
    private val challengesListState: LazyListState,
    private val challengesState:
        State<ClubState<ChallengesListStatus>>,
    private val otherSubscriptionListState: LazyListState
) : (LazyListScope) -> Unit {
    /**
     * Each item call adds one unkeyed entry, so positions follow call order: the tier head is
     * index 0 and the warning is index 8. Reordering these calls shifts every index.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            TierHeadItem(listState, tierState, viewModel).renderTierHead()
        }
        scope.item {
            TierIndicatorItem(pageState).renderTierIndicator()
        }
        scope.item {
            TierPageLabelItem(pageState).renderTierPageLabel()
        }
        scope.item {
            BenefitsItem(
                selectedTier,
                benefitsState,
                benefitsDetailState,
                viewModel,
                kycViewModel
            ).renderBenefits()
        }
        scope.item {
            PromotionsItem(promotionsListState, promotionsState, viewModel).renderPromotions()
        }
        scope.item {
            SubscriptionItem(
                subscriptionState,
                subscriptionListState,
                subscriptionDetailState,
                viewModel
            ).renderSubscription()
        }
        scope.item {
            ChallengesItem(
                challengesListState,
                challengesState,
                viewModel
            ).renderChallenges()
        }
        // Gets the same subscriptionDetailState as SubscriptionItem, so both items read one shared
        // detail value.
        scope.item {
            OtherSubscriptionItem(
                otherSubscriptionListState,
                subscriptionDetailState,
                viewModel
            ).renderOtherSubscription()
        }
        scope.item { ShopClubSubscriptionWarning() }
    }
}
