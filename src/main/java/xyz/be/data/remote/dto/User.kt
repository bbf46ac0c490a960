/*
 * Holds a user's profile fields; as a plain class it gets no generated equality or copy.
 */
package xyz.be.data.remote.dto

class User(
    val userName: String?,
    val userEmail: String?,
    val userImage: String?,
    val emailVerificationStatus: Int?,
    val phoneNumber: String?,
    val countryCode: String?,
    val dob: String?
)
