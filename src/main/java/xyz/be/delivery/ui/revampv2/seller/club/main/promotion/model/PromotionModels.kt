/*
 * Turns domain promotion entities into UI models and picks the promotions for the tier page being
 * viewed. Data flows from PromotionEntity to one TierPromotionUI per tier, each holding
 * PromotionEntityUI items. toPromotionsStateV2 then joins these with the board and page state. A
 * used promotion is turned back into a SavePromotion.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model

import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubEvent
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.tier.model.CurrentPageState
import xyz.be.domain.entity.PadPromotionEntity
import xyz.be.domain.entity.PromotionEntity
import xyz.be.domain.entity.TierPromotionEntity
import xyz.be.model.convert.convertDate
import xyz.be.model.convert.parseToDate
import xyz.be.model.promotion.SavePromotion

fun toPromotionsStateV2(mainBoard: SellerClubMainBoardState, rank: CurrentPageState, promotions: PromotionsState): PromotionsStateV2 {
    return if (mainBoard is SellerClubMainBoardState.Success &&
            rank is CurrentPageState.Page &&
            promotions is PromotionsState.Success) {
        // Only tiers at or above the seller's current rank have promotions to show
        val currentRanked = if (rank.rank >= mainBoard.currentRank)
            // Takes the first entry with a matching rank. For example, at current rank 2, viewing
            // rank 1 gives null and so Empty.
            promotions.data.firstOrNull { it.tierRank == rank.rank }
        else
            null
        val tierPromotions = currentRanked?.promotions ?: emptyList()
        // A missing tier and a tier with no promotions both give Empty. Promotions can be used
        // only on the seller's own rank page, and only when hasTierAtCurrentRank holds; viewing
        // rank 3 at rank 2 lists them as unavailable.
        if (tierPromotions.isEmpty()) PromotionsStateV2.Empty
        else PromotionsStateV2.Success(
                tierPromotions.map { promotion ->
                    promotion.copy(isAvailable = mainBoard.currentRank == rank.rank && mainBoard.hasTierAtCurrentRank())
                }
        )
    } else {
        // Any input that is not ready leaves the promotions state to decide. Success with the
        // board or page not ready still gives Empty.
        when (promotions) {
            is PromotionsState.Error -> PromotionsStateV2.Error(promotions.message)
            is PromotionsState.Loading -> PromotionsStateV2.Loading
            else -> PromotionsStateV2.Empty
        }
    }
}

fun toSavePromotion(event: ShopClubEvent.PromotionUse): SavePromotion {
    // isPromotion is always true here.
    return SavePromotion(
        id = event.promotion.promoId.toLong(),
        isPromotion = true,
        title = event.promotion.title
    )
}

fun PromotionEntity.toTierPromotionUiList(): List<TierPromotionUI> {
    return this.promotions.map { it.toTierPromotionUI() }
}

fun PadPromotionEntity.toPromotionEntityUI(): PromotionEntityUI {
    // An unparsable date gives an empty endOn. A discount of 15 gives "15%", and zero gives "".
    val endOnDate = endOn.parseToDate()
    return PromotionEntityUI(promoId,
            title,
            description,
            label,
            discount,
            endOn = endOnDate?.convertDate("dd/MM/yyyy") ?: "",
            promoLeft,
            customIcon,
            priority,
            isAvailable = promoLeft > 0,
            discountText = if (discount > 0) "$discount%" else "",
            deepLink)
}

fun TierPromotionEntity.toTierPromotionUI(): TierPromotionUI {
    return TierPromotionUI(
            tierRank = tierRank,
            promotions = promotions.filterIsInstance<PadPromotionEntity>().map(PadPromotionEntity::toPromotionEntityUI)
    )
}
