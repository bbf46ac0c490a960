package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubscriptionStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.toSubscriptionState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

/** Maps the subscription state for the current tier page into [SubscriptionStateV2]. */
internal fun subByTierState(
    subscriptionState: SubscriptionState,
    currentPage: CurrentPageState,
    boardState: SellerClubMainBoardState,
): SubscriptionStateV2 = toSubscriptionState(boardState, currentPage, subscriptionState)
