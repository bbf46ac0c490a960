/*
 * Holds a user's profile fields, including an integer email verification status; all are nullable.
 */
package xyz.be.domain.entity

data class UserEntity(
    val userName: String?,
    val userEmail: String?,
    val userImage: String?,
    val emailVerificationStatus: Int?,
    val phoneNumber: String?,
    val countryCode: String?,
    val dob: String?,
)
