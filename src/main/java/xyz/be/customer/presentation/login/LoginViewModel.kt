/*
 * Drives the login screen: it loads country dialing codes and phone limits, requests a login OTP
 * for a phone number, and keeps any saved social sign-in details. Both network calls run through
 * launchIoInViewModel and report back only by posting to private MutableLiveData fields, which the
 * screen observes through read-only LiveData getters. The OTP request sets loading to true at the
 * start and false at the end. It routes each outcome to one of otpResult, limitErrorMessage,
 * errorMessage or genericError, or to none for four account-state codes. Country data is written
 * into plain fields before countryCodesLoaded turns true, so observers should read countries and
 * the limits only after that signal.
 */
package xyz.be.customer.presentation.login

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.OTPConfig
import xyz.be.customer.newHome.model.Country
import xyz.be.customer.newHome.model.InternationalPhoneNumbResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class LoginViewModel(
    private val generalRepository: BeGeneralRepository,
    private val userRepository: BeUserRepository,
    private val jsonConverter: JsonConverter,
) : ViewModel() {

    /**
     * Stays null until saveSocialLinkInfo runs, so the social getters below fall back to empty
     * strings and -1 until then.
     */
    private var socialLinkInfo: SocialLinkInfo? = null
    private var allowInternationalPhone = false
    private val countryCodesLoaded = MutableLiveData(false)
    private val otpResult = MutableLiveData<Once<OtpResult>>()
    private val errorMessage: MutableLiveData<Once<String>> = MutableLiveData()
    private val limitErrorMessage: MutableLiveData<Once<String>> = MutableLiveData()
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val genericError: MutableLiveData<Once<Unit>> = MutableLiveData()

    /**
     * Filled by fetchCountryPhoneCodes from a coroutine; it is cleared before each refill, so
     * repeat fetches replace the entries instead of duplicating them.
     */
    val countries: MutableList<Country> = ArrayList()
    var maxPhoneLength = 10
        private set
    var phoneTooLongErrMsg = ""
        private set
    val countryCodesLoadedLiveData: LiveData<Boolean> get() = countryCodesLoaded

    val otpResultLiveData: LiveData<Once<OtpResult>> get() = otpResult
    val errorMessageLiveData: LiveData<Once<String>> get() = errorMessage
    val limitErrorMessageLiveData: LiveData<Once<String>> get() = limitErrorMessage
    val loadingLiveData: LiveData<Boolean> get() = loading
    val genericErrorLiveData: LiveData<Once<Unit>> get() = genericError
    fun hasSocialLinkInfo() = socialLinkInfo != null
    fun clearSocialLinkInfo() { socialLinkInfo = null }
    fun saveSocialLinkInfo(socialType: Int, socialToken: String, socialName: String, socialEmail: String) {
        socialLinkInfo = SocialLinkInfo(socialType = socialType, socialToken = socialToken, socialName = socialName, socialEmail = socialEmail)
    }
    val socialName: String get() = socialLinkInfo?.socialName ?: ""
    val socialToken: String get() = socialLinkInfo?.socialToken ?: ""
    val socialType: Int get() = socialLinkInfo?.socialType ?: -1
    val socialEmail: String get() = socialLinkInfo?.socialEmail ?: ""
    val isAllowInternationalPhone: Boolean get() = allowInternationalPhone

    /**
     * A Result.Error or a null parse result leaves countries and the limits at their prior values
     * and never posts to countryCodesLoaded.
     */
    fun fetchCountryPhoneCodes() {
        launchIoInViewModel {
            when (val result = generalRepository.getSupportContacts()) {
                is Result.Success -> {
                    val supportContent = jsonConverter.fromJson(
                        result.data.toString(),
                        InternationalPhoneNumbResponse::class.java
                    )
                    if (supportContent != null) {
                        countries.clear()
                        countries.addAll(supportContent.countries ?: emptyList())
                        allowInternationalPhone = supportContent.allowInternationalPhone ?: false
                        maxPhoneLength = supportContent.maxPhoneLength ?: 10
                        phoneTooLongErrMsg = supportContent.phoneTooLongErrMsg ?: ""
                        // Posted after all fields are assigned, so observers see the updated
                        // values.
                        countryCodesLoaded.postValue(true)
                    }
                }
                is Result.Error -> {}
            }
        }
    }

    fun generateLoginOTP(phoneNumber: String, countryCode: String, country: String, source: String, term: String) {
        launchIoInViewModel {
            loading.postValue(true)

            when (val result = userRepository.requestOtp(phoneNumber, countryCode, country, source, term, true, 2)) {
                is Result.Success -> {
                    // The provider name is read straight from the raw JSON, and the same body is
                    // also parsed into OTPConfig; a missing provider_name key yields an empty
                    // string.
                    val jsonObject = JSONObject(result.data.toString())
                    otpResult.postEvent(OtpResult(phoneNumber, countryCode, jsonObject.optString("provider_name"), jsonConverter.fromJson(result.data.toString(), OTPConfig::class.java)!!))
                }
                is Result.Error -> {
                    // Only a BeApiErrorException carries a server error code; any other throwable
                    // falls to the run block and posts a bare Unit to genericError.
                    result.throwable.takeIf { it is BeApiErrorException }?.let { exception ->
                        exception as BeApiErrorException
                        when (exception.errorCode) {
                            ApiResponseFlags.AUTH_OTP_EXEECED_LIMIT_REQUEST.flag -> {
                                limitErrorMessage.postEvent(exception.message ?: "")
                            }
                            // These four codes post nothing, so the only visible effect is the
                            // loading flag being reset.
                            ApiResponseFlags.USER_BLOCKED.flag, ApiResponseFlags.AUTH_NOT_REGISTERED.flag, ApiResponseFlags.AUTH_VERIFICATION_REQUIRED.flag,
                            ApiResponseFlags.AUTH_DUPLICATE_REGISTRATION.flag -> {
                            }
                            else -> errorMessage.postEvent(exception.message ?: "")
                        }
                    } ?: run {
                        genericError.postEvent(Unit)
                    }
                }
            }
            // Reached after every branch that completes normally, clearing the loading flag set at
            // the start.
            loading.postValue(false)
        }
    }
}
