/*
 * Holds the edit screen's title, its button label and its ordered components.
 */
package xyz.be.customer.dynamic_booking_service.input_information.uistate

data class EditInfoContent(
    val title: String,
    val btnText: String,
    val components: List<InputInfoComponent>
)
