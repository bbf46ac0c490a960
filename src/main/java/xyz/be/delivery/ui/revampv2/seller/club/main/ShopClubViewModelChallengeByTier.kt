package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesState
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengesStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.toChallengesStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

/** Maps the challenge state for the current tier page into [ChallengesStateV2]. */
internal fun challengeByTierState(
    challengesState: ChallengesState,
    currentPage: CurrentPageState,
    boardState: SellerClubMainBoardState,
): ChallengesStateV2 = toChallengesStateV2(boardState, currentPage, challengesState)
