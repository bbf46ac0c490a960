/*
 * Holds the edit screen state, a loading flag and content that defaults to null.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

data class EditInfoScreenUiState(
    val isLoading: Boolean = false,
    val content: EditInfoContent? = null
)
