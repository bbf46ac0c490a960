/*
 * Carries the optional avatar, title and description for a successful registration.
 */
package xyz.be.domain.entity

data class RegistrationSuccessEntity(
    val registrationSuccessfulAvatar: String?,
    val registrationSuccessfulTitle: String?,
    val registrationSuccessfulDescription: String?,
)
