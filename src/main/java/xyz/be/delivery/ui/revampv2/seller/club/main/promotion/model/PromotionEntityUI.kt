/*
 * Holds one promotion ready for display. PadPromotionEntity.toPromotionEntityUI fills it: endOn is
 * formatted as dd/MM/yyyy, isAvailable starts from promoLeft, and discountText shows the discount
 * as a percentage. toPromotionsStateV2 may later replace isAvailable.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.promotion.model

data class PromotionEntityUI(val promoId: Int,
                             val title: String,
                             val description: String,
                             val label: String,
                             val discount: Int,
                             val endOn: String,
                             val promoLeft: Int,
                             val customIcon: String,
                             val priority: Int,
                             val isAvailable: Boolean,
                             val discountText: String,
                             val deepLink: String)
