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
    fun logout(): Result<Any?>
    fun generateLoginOTP(phoneNumber: String, countryCode: String, country: String, source: String, term: String, internetSpeed: Boolean, shareContent: Int): Result<Any?>
    fun linkSocialAccount(provider_id: Int, socialToken: String): Result<Any?>
    fun getCurrentUserStatus(currentLocation: BeLocation, beNowCode: String?, from_city_id: String?, previousPhysicalAddress: String?, remark: String?): Result<Any?>
    fun reloadProfile(): Result<Any?>
    fun updateUserProfile(updatedName: String, updatedEmail: String, updatedPhone: String, updatedCountryCode: String, updatedBirthday: String): Result<Any?>
    fun updateUserProfile(updatedName: String, updatedEmail: String, referralCode: String, term: String): Result<Any?>
    fun sendRideStatusMessage(engagementId: String, selectedContacts: String): Result<Any?>
    fun unlinkSocialAccount(provider_id: Int): Result<Any?>
    fun setCurrentLocale(locale: String): Result<Any?>
    fun loginUsingSocialToken(provider_id: Int, socialToken: String): Result<Any?>
    fun checkSocialLinkPhone(provider_id: Int, socialToken: String, phoneNumber: String): Result<Any?>
    fun addMultipleEmergencyContact(contacts: String): Result<Any?>
    fun getUserTierName(): Result<Any?>
    fun getEmergencyContacts(): Result<Any?>
    fun loginUsingAccessTokenV4(accessToken: String, appsFlyerUID: String): Result<Any?>
    fun deleteEmergencyContact(on: Int): Result<Any?>
    fun getCurrentUserStatusBookingForOther(currentLocation: BeLocation, beNowCode: String?, from_city_id: String?): Result<Any?>
    fun requestVerifyEmail(): Result<Any?>
    fun updateUserProfile(updatedImagePath: String): Result<Any?>
    fun getLinkedSocial(): Result<Any?>
}
