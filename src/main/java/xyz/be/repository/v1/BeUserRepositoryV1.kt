/*
 * Implements BeUserRepository as a thin layer over BeUserService. Every method forwards its
 * arguments to exactly one service call inside ResultResolver.process, so callers get a Result
 * instead of a thrown Exception. Only reloadProfile converts its response, through toUserEntity
 * inside the same block; every other response is returned as received. The class holds no state
 * besides its two collaborators, so its methods do not depend on one another's call order.
 * updateUserProfile has three overloads, told apart by parameter count, and each goes to a
 * different service call.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.service.BeUserService
import xyz.be.repository.BeUserRepository
import xyz.be.repository.utils.ResultResolver
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class BeUserRepositoryV1(
    private val beUserService: BeUserService,
    private val resultResolver: ResultResolver
) : BeUserRepository {

    override fun getUserSettings(): Result<Any?> = resultResolver.process {
        beUserService.logout()
    }

    /**
     * The seven arguments go to requestOtp by position, so this order must stay aligned with that
     * service method.
     */
    override fun requestOtp(
        phoneNumber: String,
        countryCode: String,
        country: String,
        source: String,
        term: String,
        isFromLogin: Boolean,
        otpType: Int
    ): Result<Any?> = resultResolver.process {
        beUserService.getOtpCountryData(
            phoneNumber, countryCode, country, source, term, isFromLogin, otpType
        )
    }

    /**
     * The provider id and token are handed to connectSocial (link_social_account) unchanged: the
     * linked-accounts screen and the link-phone step link a social account to the signed-in user.
     */
    override fun loginWithSocial(socialType: Int, socialToken: String): Result<Any?> = resultResolver.process {
        beUserService.connectSocial(socialType, socialToken)
    }

    /**
     * The location is passed with the optional code, city id, address and remark. Any null among
     * them is forwarded as null.
     */
    override fun getShareTripStatus(
        currentLocation: BeLocation,
        sessionId: String?,
        engagementId: String?,
        statusVersion: String?,
        shareTripToken: String?
    ): Result<Any?> = resultResolver.process {
        beUserService.getTripStatus(currentLocation, sessionId, engagementId, statusVersion, shareTripToken)
    }

    override fun logout(): Result<Any?> = resultResolver.process {
        beUserService.getUser().run { toUserEntity() }
    }

    /**
     * The five-string overload sends every value to updateProfile.
     */
    override fun updateProfile(updatedName: String, updatedEmail: String, updatedPhone: String, updatedCountryCode: String, updatedBirthday: String): Result<Any?> = resultResolver.process {
        beUserService.updateProfile(updatedName, updatedEmail, updatedPhone, updatedCountryCode, updatedBirthday)
    }

    /**
     * The four-string overload sends the name, email, referral code and term to submitReferral.
     */
    override fun registerUser(updatedName: String, updatedEmail: String, referralCode: String, term: String): Result<Any?> = resultResolver.process {
        beUserService.submitReferral(updatedName, updatedEmail, referralCode, term)
    }

    override fun shareTripWithContacts(engagementId: String, selectedContacts: String): Result<Any?> = resultResolver.process {
        beUserService.shareContacts(engagementId, selectedContacts)
    }

    /**
     * Only the provider id is sent, to getSocialAuthUrl, and its response is returned unconverted.
     */
    override fun unlinkSocialAccount(socialType: Int): Result<Any?> = resultResolver.process {
        beUserService.getSocialAuthUrl(socialType)
    }

    override fun updateLocale(locale: String): Result<Any?> = resultResolver.process {
        beUserService.setLocale(locale)
    }

    override fun linkSocialAccount(socialType: Int, socialToken: String): Result<Any?> = resultResolver.process {
        beUserService.loginWithSocial(socialType, socialToken)
    }

    override fun registerWithSocial(socialType: Int, socialToken: String, phoneNumber: String): Result<Any?> = resultResolver.process {
        beUserService.linkSocialAccount(socialType, socialToken, phoneNumber)
    }

    /**
     * The contacts string is uploaded as given.
     */
    override fun syncContacts(contacts: String): Result<Any?> = resultResolver.process {
        beUserService.uploadContacts(contacts)
    }

    override fun getAccountInfo(): Result<Any?> = resultResolver.process {
        beUserService.getLoginToken()
    }

    override fun deleteAccount(): Result<Any?> = resultResolver.process {
        beUserService.getReferralCode()
    }

    override fun loginWithToken(accessToken: String, appsFlyerUID: String): Result<Any?> = resultResolver.process {
        beUserService.registerAppsFlyer(accessToken, appsFlyerUID)
    }

    /**
     * The on argument is handed to removeSavedPlace as it is.
     */
    override fun deleteContact(id: Int): Result<Any?> = resultResolver.process {
        beUserService.removeSavedPlace(id)
    }

    /**
     * Takes the same first three inputs as getCurrentUserStatus, without address or remark, but
     * calls getEngagementStatus.
     */
    override fun getTripTracking(currentLocation: BeLocation, engagementId: String, statusVersion: String): Result<Any?> = resultResolver.process {
        beUserService.getEngagementStatus(currentLocation, engagementId, statusVersion)
    }

    override fun getReferralCode(): Result<Any?> = resultResolver.process {
        beUserService.getProfile()
    }

    /**
     * The single-string overload sends only the image path, to updateProfileImage.
     */
    override fun updateProfileImage(updatedImagePath: String): Result<Any?> = resultResolver.process {
        beUserService.updateProfileImage(updatedImagePath)
    }

    override fun getNotificationSettings(): Result<Any?> = resultResolver.process {
        beUserService.getAvatarUrl()
    }
}
