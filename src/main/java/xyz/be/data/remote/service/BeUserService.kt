/*
 * Declares the account and session operations for the current user: login and social linking,
 * profile edits, contacts, saved places, trip and engagement status, and OTP country data. Most
 * operations return their response as a raw String for callers to parse.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.User
import xyz.be.utils.extype.BeLocation

interface BeUserService {
    fun getUser(): User
    fun getReferralCode(): String
    fun getLoginToken(): String
    fun setLocale(locale: String)
    fun logout()
    fun getSocialAuthUrl(socialType: Int): String
    fun connectSocial(socialType: Int, socialToken: String): String
    fun loginWithSocial(socialType: Int, socialToken: String): String
    fun registerAppsFlyer(accessToken: String, appsFlyerUID: String): String
    fun linkSocialAccount(socialType: Int, socialToken: String, phoneNumber: String): String
    fun uploadContacts(contacts: String)
    /**
     * All five identifiers are Strings, so positional callers must keep this exact order; the
     * compiler will not catch a swap.
     */
    fun getTripStatus(
        currentLocation: BeLocation,
        sessionId: String?,
        engagementId: String?,
        statusVersion: String?,
        shareTripToken: String?
    ): String
    /**
     * Takes the same location and identifiers as getTripStatus, minus sessionId and
     * shareTripToken.
     */
    fun getEngagementStatus(
        currentLocation: BeLocation,
        engagementId: String,
        statusVersion: String,
    ): String
    fun getProfile(): String
    /**
     * Every field is a String, including the birthday and country code, so argument order is the
     * only thing distinguishing them.
     */
    fun updateProfile(
        updatedName: String,
        updatedEmail: String,
        updatedPhone: String,
        updatedCountryCode: String,
        updatedBirthday: String
    ): String
    fun updateProfileImage(updatedImagePath: String): String
    fun getAvatarUrl(): String
    fun submitReferral(
        updatedName: String,
        updatedEmail: String,
        referralCode: String,
        term: String
    ): String
    fun shareContacts(engagementId: String, selectedContacts: String): String
    fun removeSavedPlace(id: Int)
    /**
     * Combines the phone data with isFromLogin and an integer otpType, which callers supply per
     * request.
     */
    fun getOtpCountryData(
        phoneNumber: String,
        countryCode: String,
        country: String,
        source: String,
        term: String,
        isFromLogin: Boolean,
        otpType: Int,
    ): String
}
