/*
 * Stays None until a payment suggestion exists, and then becomes Success carrying that suggestion.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

sealed class PromotePaymentSuggestionModelState {
    object None : PromotePaymentSuggestionModelState()

    data class Success(val data: PromotePaymentSuggestionModel) : PromotePaymentSuggestionModelState()

}
