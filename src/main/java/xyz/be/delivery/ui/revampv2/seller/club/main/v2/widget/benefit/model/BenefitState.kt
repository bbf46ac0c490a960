/*
 * Benefit widget state: Loading until data arrives, then Success with the benefit list and two
 * display flags.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model

sealed interface BenefitState {
    object Loading : BenefitState
    data class Success(
        val data: List<BenefitType>,
        val requestEKYC: Boolean,
        val showRegisterSection: Boolean
    ) :
        BenefitState
}
