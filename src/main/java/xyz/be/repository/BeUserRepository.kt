/*
 * Declares the account-level calls: one-time-password requests, social and token login,
 * registration, profile and locale updates, contact sync, trip sharing and tracking, and account
 * deletion. Every member returns the shared Result type, the members hold no state, and the
 * interface fixes no call order.
 */
package xyz.be.repository

import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

open interface BeUserRepository {
    open fun getUserSettings(): Result<Any?>

    /**
     * isFromLogin and otpType select how the code is requested. Every parameter is non-null, so
     * the caller must always supply country, source and term.
     */
    open fun requestOtp(
        phoneNumber: String,
        countryCode: String,
        country: String,
        source: String,
        term: String,
        isFromLogin: Boolean,
        otpType: Int
    ): Result<Any?>

    /**
     * loginWithSocial, linkSocialAccount and registerWithSocial each identify the provider by an
     * Int socialType paired with a String token. unlinkSocialAccount needs only the type.
     */
    open fun loginWithSocial(socialType: Int, socialToken: String): Result<Any?>

    /**
     * Takes the same statusVersion parameter as getTripTracking. It also requires shareTripToken
     * and sessionId.
     */
    open fun getShareTripStatus(currentLocation: BeLocation, sessionId: String?, engagementId: String?, statusVersion: String?, shareTripToken: String?): Result<Any?>

    open fun logout(): Result<Any?>

    open fun updateProfile(updatedName: String, updatedEmail: String, updatedPhone: String, updatedCountryCode: String, updatedBirthday: String): Result<Any?>

    open fun registerUser(updatedName: String, updatedEmail: String, referralCode: String, term: String): Result<Any?>

    open fun shareTripWithContacts(engagementId: String, selectedContacts: String): Result<Any?>

    open fun unlinkSocialAccount(socialType: Int): Result<Any?>

    open fun updateLocale(locale: String): Result<Any?>

    open fun linkSocialAccount(socialType: Int, socialToken: String): Result<Any?>

    open fun registerWithSocial(socialType: Int, socialToken: String, phoneNumber: String): Result<Any?>

    open fun syncContacts(contacts: String): Result<Any?>

    open fun getAccountInfo(): Result<Any?>

    open fun deleteAccount(): Result<Any?>

    open fun loginWithToken(accessToken: String, appsFlyerUID: String): Result<Any?>

    open fun deleteContact(id: Int): Result<Any?>

    open fun getTripTracking(currentLocation: BeLocation, engagementId: String, statusVersion: String): Result<Any?>

    open fun getReferralCode(): Result<Any?>

    open fun updateProfileImage(updatedImagePath: String): Result<Any?>

    open fun getNotificationSettings(): Result<Any?>
}
