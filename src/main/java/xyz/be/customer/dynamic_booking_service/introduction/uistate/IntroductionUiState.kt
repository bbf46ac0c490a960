/*
 * Immutable introduction screen state, whose defaults give a blank, non-loading screen with null
 * images.
 */
package xyz.be.customer.dynamic_booking_service.introduction.uistate

data class IntroductionUiState(
    val isLoading: Boolean = false,
    val screenTitle: String = "",
    val gotItBtnText: String = "",
    val backBtnText: String = "",
    val continueBtnText: String = "",
    val images: List<String>? = null
)
