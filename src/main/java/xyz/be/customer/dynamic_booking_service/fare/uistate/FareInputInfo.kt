/*
 * The other inputs of the booking form as the fare screen shows them: a line of text, or a
 * picture that the customer attached.
 */
package xyz.be.customer.dynamic_booking_service.fare.uistate

data class FareInputInfo(
    val components: List<FareInputComponent>
) {
    sealed interface FareInputComponent {
        data class TextBaseInput(val text: String) : FareInputComponent

        data class ImageInput(val imageUrl: String) : FareInputComponent
    }
}
