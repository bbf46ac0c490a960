/*
 * Defines the actions the shop club screen reports: opening a benefit with its title and
 * description, tapping a subscription, a challenge or a promotion, registering, and NotReady.
 * Because the class is sealed, a when expression over it must cover every subtype or include an
 * else branch.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import xyz.be.delivery.ui.revampv2.seller.club.main.challenge.model.ChallengeEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.bottomsheet.model.BenefitCodModel
import xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model.PromotionEntityUI
import xyz.be.delivery.ui.revampv2.seller.club.main.sub.model.SubSellerClubUserUIModel

sealed class ShopClubEvent {
    data class BenefitHotline(
        val title: String,
        val description: String,
        val phone: String,
        val actived: Boolean,
    ) : ShopClubEvent()

    data class BenefitCod(
        val data: List<BenefitCodModel>,
        val title: String,
        val description: String
    ) : ShopClubEvent()

    data class BenefitDispatch(
        val title: String,
        val description: String
    ) : ShopClubEvent()

    data class BenefitMaxOnGoing(
        val title: String,
        val description: String
    ) : ShopClubEvent()

    data class SubscriptionClicked(
        val subSellerClubUser: SubSellerClubUserUIModel,
        val other: Boolean
    ) : ShopClubEvent()

    data class ChallengeClick(
        val challenge: ChallengeEntityUI
    ) : ShopClubEvent()

    /**
     * PromotionUse and PromotionDetail have the same shape: a promotion with an int index.
     */
    data class PromotionUse(
        val promotion: PromotionEntityUI,
        val index: Int
    ) : ShopClubEvent()

    data class PromotionDetail(
        val promotion: PromotionEntityUI,
        val index: Int
    ) : ShopClubEvent()

    /**
     * RegisterClub and NotReady carry no data, so each is a single shared instance.
     */
    object RegisterClub : ShopClubEvent()

    object NotReady : ShopClubEvent()
}
