/*
 * Turns a registration success JSON payload into a RegistrationSuccessDTO, reading the avatar,
 * title and description keys through getStringOrNull; the title key fills the text field.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RegistrationSuccessDTO
import xyz.be.utils.extension.getStringOrNull

object RegistrationSuccessMapper : (JSONObject) -> RegistrationSuccessDTO {
    override fun invoke(payload: JSONObject): RegistrationSuccessDTO {
        return RegistrationSuccessDTO(
            registrationSuccessfulAvatar = payload.getStringOrNull("registration_successful_avatar"),
            registrationSuccessfulTitle = payload.getStringOrNull("registration_successful_title"),
            registrationSuccessfulDescription = payload.getStringOrNull("registration_successful_description")
        )
    }
}
