/*
 * Immutable UI state for BeOne, with a register flag and two optional nested blocks for
 * registration and fare details.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareBeOneInfo(
    val isRegister: Boolean,
    val registerInfo: RegisterInfo?,
    val fareInfo: FareInfo?,
) {
    data class RegisterInfo(
        val icon: String,
        val content: String,
        val deepLink: String,
    )

    data class FareInfo(
        val isEnable: Boolean,
        val icon: String,
        val content: String,
        val isApplied: Boolean,
    )
}
