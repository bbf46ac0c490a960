/*
 * Holds the avatar, title and description shown after successful registration.
 */
package xyz.be.data.remote.dto

data class RegistrationSuccessDTO(
    val registrationSuccessfulAvatar: String?,
    val registrationSuccessfulTitle: String?,
    val registrationSuccessfulDescription: String?
)
