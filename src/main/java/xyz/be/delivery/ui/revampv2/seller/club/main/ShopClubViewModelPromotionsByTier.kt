package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsState
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.toPromotionsStateV2
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState

/** Maps the promotions state for the current tier page into [PromotionsStateV2]. */
internal fun promotionsByTierState(
    promotionsState: PromotionsState,
    currentPage: CurrentPageState,
    boardState: SellerClubMainBoardState,
): PromotionsStateV2 = toPromotionsStateV2(boardState, currentPage, promotionsState)
