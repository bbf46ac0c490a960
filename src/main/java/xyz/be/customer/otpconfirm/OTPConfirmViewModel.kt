/*
 * Drives the phone-OTP screen by requesting a login code and then verifying what the user typed,
 * publishing every outcome through read-only LiveData backed by private mutable fields. Both calls
 * follow the same sequence: post loading true, await a repository Result, send success or failure
 * to separate streams, then post loading false. A successful verification stores the returned
 * access token in UserManager before the login result is published. Failures are sorted by whether
 * the throwable is a BeApiErrorException: a request uses its errorCode to choose a stream, while a
 * verification parses its raw JSON body.
 */
package xyz.be.customer.otpconfirm

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.OTPConfig
import xyz.be.customer.presentation.login.OtpResult
import xyz.be.customer.retrofit.model.LoginResponse2
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class OTPConfirmViewModel(
    private val userRepository: BeUserRepository,
    private val generalRepository: BeGeneralRepository,
    private val userManager: UserManager,
    private val jsonConverter: JsonConverter
) : ViewModel() {
    private val _loginResult = MutableLiveData<Once<LoginResponse2>>()
    val loginResult: LiveData<Once<LoginResponse2>>
        get() = _loginResult

    private val _errorLoginResult = MutableLiveData<Once<LoginResponse2>>()
    val errorLoginResult: LiveData<Once<LoginResponse2>>
        get() = _errorLoginResult

    private val _otpResult = MutableLiveData<Once<OtpResult>>()
    val otpResult: LiveData<Once<OtpResult>>
        get() = _otpResult

    private val _otpErrorMessage = MutableLiveData<Once<String>>()
    val otpErrorMessage: LiveData<Once<String>>
        get() = _otpErrorMessage

    private val _limitMessage = MutableLiveData<Once<String>>()
    val limitMessage: LiveData<Once<String>>
        get() = _limitMessage

    private val _genericError = MutableLiveData<Once<Unit>>()
    val genericError: LiveData<Once<Unit>>
        get() = _genericError

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    fun generateLoginOTP(
        phoneNumber: String,
        countryCode: String,
        country: String,
        source: String,
        term: String,
        otpType: Int
    ) {
        launchIoInViewModel {
            _loadingState.postValue(true)
            val result = userRepository.requestOtp(
                phoneNumber,
                countryCode,
                country,
                source,
                term,
                false,
                otpType
            )
            if (result is Result.Success<*>) {
                // The success payload is a JSON string that is read twice, once raw for
                // provider_name and once converted into OTPConfig; optString yields an empty
                // string when the key is absent.
                val data = JSONObject(result.data as String)
                val providerName = data.optString("provider_name")
                val otpConfig = jsonConverter.fromJson(result.data as String, OTPConfig::class.java)!!
                _otpResult.postEvent(
                    OtpResult(
                        phoneNumber,
                        countryCode,
                        providerName,
                        otpConfig
                    )
                )
            } else if (result is Result.Error<*>) {
                // A throwable that is not an API error, such as a transport failure, becomes null
                // here and is reported only through genericError.
                val apiError = result.throwable as? BeApiErrorException
                if (apiError != null) {
                    when (apiError.errorCode) {
                        // Hitting the request limit routes the server message to limitMessage, and
                        // a null message becomes an empty string.
                        ApiResponseFlags.AUTH_OTP_EXEECED_LIMIT_REQUEST.flag -> {
                            _limitMessage.postEvent(apiError.message ?: "")
                        }
                        // Matching these four codes keeps them out of the else branch, so no error
                        // stream is posted for them and only loading is cleared.
                        ApiResponseFlags.USER_BLOCKED.flag -> {
                        }
                        ApiResponseFlags.AUTH_NOT_REGISTERED.flag -> {
                        }
                        ApiResponseFlags.AUTH_VERIFICATION_REQUIRED.flag -> {
                        }
                        ApiResponseFlags.AUTH_DUPLICATE_REGISTRATION.flag -> {
                        }
                        else -> {
                            // Any other API error code shows its server message as an OTP error.
                            _otpErrorMessage.postEvent(apiError.message ?: "")
                        }
                    }
                } else {
                    _genericError.postEvent(Unit)
                }
            }
            // Runs after both the success and the error branch, so the spinner clears whichever
            // way the request ends.
            _loadingState.postValue(false)
        }
    }

    fun verifyOTP(
        otp: String,
        countryName: String,
        countryCode: String,
        phoneNumber: String,
        appsFlyerUID: String
    ) {
        launchIoInViewModel {
            _loadingState.postValue(true)
            val result = generalRepository.verifyOtpForRegistration(
                otp,
                countryName,
                countryCode,
                phoneNumber,
                appsFlyerUID
            )
            if (result is Result.Success<*>) {
                // If the JSON cannot be converted, the result is null and nothing is posted
                // besides the loading flag.
                jsonConverter.fromJson(result.data as String, LoginResponse2::class.java
                )?.let {
                    val token = it.userData.accessToken
                    // The token is stored before loginResult is posted, so UserManager already
                    // holds it when observers react.
                    userManager.updateToken(token)
                    userManager.onSessionExpired()
                    _loginResult.postEvent(it)
                }
            } else if (result is Result.Error<*>) {
                val apiError = result.throwable as? BeApiErrorException
                // An API error's body is parsed as a LoginResponse2 for errorLoginResult; a
                // missing rawJson, a non-API throwable or an unparseable body posts nothing.
                apiError?.rawJson?.let {
                    jsonConverter.fromJson(it, LoginResponse2::class.java)?.let { data ->
                        _errorLoginResult.postEvent(data)
                    }
                }
            }
            _loadingState.postValue(false)
        }
    }

}
