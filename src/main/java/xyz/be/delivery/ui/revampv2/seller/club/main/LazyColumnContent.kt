/*
 * Lays out a lazy list as a fixed run of items: tier head, tier indicator, page label, benefits,
 * promotions, subscriptions, challenges and other subscriptions. Each item
 * object is built with the State holders, list states and view models it needs, and then renders
 * itself. Because the class is a (LazyListScope) -> Unit, an instance can be passed as a lazy
 * list's content.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import xyz.be.delivery.ui.revampv2.kyc.TierKYCStatusDetailViewModel
import xyz.be.delivery.ui.revampv2.kyc.model.KycUIStatus
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.model.TierBuzzState
import xyz.be.delivery.ui.revampv2.seller.club.main.other.OtherSubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.BenefitState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentTierPageState

/**
 * Unlike the State fields, maxWidth is a plain Int fixed when the instance is built. The other LazyListState fields are separate from
 * listState, and each one goes to a single item.
 */
internal class LazyColumnContent(
    private val listState: LazyListState,
    private val tierState: State<TierBuzzState>,
    private val viewModel: ShopClubViewModel,
    private val pageState: State<CurrentTierPageState?>,
    private val maxWidth: Int,
    private val benefitsState: State<BenefitState>,
    private val kycState: State<KycUIStatus>,
    private val kycViewModel: TierKYCStatusDetailViewModel,
    private val promotionsListState: LazyListState,
    private val promotionsState: State<PromotionsStateV2>,
    private val subscriptionState: State<SubscriptionStateV2>,
    private val subscriptionListState: LazyListState,
    private val otherSubscriptionState: State<OtherSubscriptionState>,
    private val challengesListState: LazyListState,
    private val challengesState: State<ChallengesStateV2>,
    private val otherSubscriptionListState: LazyListState
) : (LazyListScope) -> Unit {
    /**
     * Each item call adds one unkeyed entry, so positions follow call order: the tier head is
     * index 0 and the other subscriptions are index 7. Reordering these calls shifts every index.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            with(TierHeadSection(listState, tierState, viewModel)) { renderTierHead() }
        }
        scope.item {
            with(TierIndicatorSection(pageState)) { renderTierIndicator() }
        }
        scope.item {
            with(TierPageLabelSection(pageState)) { renderTierPageLabel() }
        }
        scope.item {
            with(BenefitSection(maxWidth, benefitsState, kycState, viewModel, kycViewModel)) { renderBenefits() }
        }
        scope.item {
            PromotionsItem(promotionsListState, promotionsState, viewModel).renderPromotions(this)
        }
        scope.item {
            SubscriptionItem(
                subscriptionState,
                subscriptionListState,
                otherSubscriptionState,
                viewModel
            ).renderSubscription(this)
        }
        scope.item {
            ChallengesItem(
                challengesListState,
                challengesState,
                viewModel
            ).renderChallenges(this)
        }
        scope.item {
            OtherSubscriptionItem(
                otherSubscriptionListState,
                otherSubscriptionState,
                viewModel
            ).renderOtherSubscription(this)
        }
    }
}
