/*
 * Holds the input screen state, a loading flag and content that defaults to null.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

data class InputInfoScreenUiState(
    val isLoading: Boolean = false,
    val content: InputInfoContent? = null
)
