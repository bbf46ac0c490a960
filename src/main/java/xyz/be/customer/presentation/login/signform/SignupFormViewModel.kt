/*
 * Backs the signup form: it loads the form content and submits the user's name, email, referral
 * code and terms value, exposing results only through read-only LiveData getters. Both actions run
 * on an IO coroutine via launchIoInViewModel, so every update uses postValue or postEvent. Each
 * action raises its own loading flag first and lowers it after handling the result, so both flags
 * can be on at once. The submit path also writes accepted values into Data's user data and
 * userRepository, and sends one tracking event per attempt.
 */
package xyz.be.customer.presentation.login.signform

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.newHome.model.ContentSignupFormResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class SignupFormViewModel(
    private val userRepository: UserRepository,
    private val beUserRepository: BeUserRepository,
    private val beGeneralRepository: BeGeneralRepository,
    private val jsonConverter: JsonConverter,
    private val userManager: UserManager,
) : ViewModel() {

    // Signup response
    private val successMessage = MutableLiveData<Once<String>>()
    /**
     * Gets the server's error text, or an empty string when the failure is not a
     * BeApiErrorException.
     */
    private val errorMessage = MutableLiveData<Once<String>>()

    // Signup form content
    private val signupContent = MutableLiveData<Once<ContentSignupFormResponse>>()
    private val contentErrorMessage = MutableLiveData<Once<String>>()

    // Loading states
    private val updateLoading = MutableLiveData<Boolean>()
    private val fetchLoading = MutableLiveData<Boolean>()

    fun fetchSignupContent() {
        launchIoInViewModel {
            fetchLoading.postValue(true)
            // The feature-flag payload is read as the form content; when jsonConverter returns
            // null nothing is posted, so observers keep their previous content.
            when (val result = beGeneralRepository.getFeatureFlags()) {
                is Result.Success -> {
                    val apiResponse = jsonConverter.fromJson(
                        result.data.toString(),
                        ContentSignupFormResponse::class.java,
                    )
                    if (apiResponse != null) {
                        signupContent.postEvent(apiResponse)
                    }
                }

                is Result.Error -> {
                    // Only API errors are surfaced; any other throwable leaves contentErrorMessage
                    // untouched.
                    when (val error = result.throwable) {
                        is BeApiErrorException -> {
                            contentErrorMessage.postEvent((error.message ?: ""))
                        }
                    }
                }
            }
            // Reached after either branch, so the flag clears on success and failure alike.
            fetchLoading.postValue(false)

        }
    }

    fun getContentErrorMessage(): LiveData<Once<String>> = contentErrorMessage

    fun getSignupContent(): LiveData<Once<ContentSignupFormResponse>> = signupContent

    fun getErrorMessage(): LiveData<Once<String>> = errorMessage

    /**
     * The value published here is userManager's token, not the server's message text.
     */
    fun getSuccessMessage(): LiveData<Once<String>> = successMessage

    fun getUpdateLoading(): LiveData<Boolean> = updateLoading

    fun getFetchLoading(): LiveData<Boolean> = fetchLoading

    fun updateUserProfile(
        updatedName: String,
        updatedEmail: String,
        referralCode: String,
        term: String,
    ) {
        launchIoInViewModel {
            updateLoading.postValue(true)

            val result =
                beUserRepository.registerUser(updatedName, updatedEmail, referralCode, term)
            // A missing login session id becomes an empty string so the map stays String to
            // String.
            val riderDetails: MutableMap<String, String> = mutableMapOf(
                "login_session_id" to (SplashInitActivity.loginSessionId ?: ""),
                "name" to updatedName,
                "email" to updatedEmail,
                "referral_code" to referralCode,
                "timestamp" to System.currentTimeMillis().toString()
            )
            when (result) {
                is Result.Success -> {
                    val jsonResponse = JSONObject(result.data.toString())
                    // Each flag is true only when the field equals 1, and a missing key counts as
                    // 0. Example: {"username_correct":1} gives is_valid_account true,
                    // is_valid_email false, is_valid_referral false.
                    val isUsernameCorrect = jsonResponse.optInt("username_correct", 0) == 1
                    if (isUsernameCorrect) {
                        Data.getUserData()?.setUserName(
                            updatedName
                        )
                        userRepository.saveUsername(updatedName)
                        riderDetails["is_valid_account"] = "true"
                    } else {
                        riderDetails["is_valid_account"] = "false"

                    }
                    if (jsonResponse.optInt("email_correct", 0) == 1) {
                        Data.getUserData()?.setUserEmail(
                            updatedEmail
                        )
                        userRepository.saveEmail(email = updatedEmail)
                        riderDetails["is_valid_email"] = "true"

                    } else {
                        riderDetails["is_valid_email"] = "false"
                    }
                    if (jsonResponse.optInt("referral_correct", 0) == 1) {
                        riderDetails["is_valid_referral"] = "true"
                    } else {
                        riderDetails["is_valid_referral"] = "false"
                    }
                    // Onboarding is cleared on any successful response, even when some fields were
                    // rejected.
                    Data.getUserData()?.setSignUpOnBoarding(false)
                    val successMessage = jsonResponse.optString("message", "")
                    // onSessionExpired runs before getToken is read, so the posted token is
                    // whatever userManager holds after that call; an empty message posts nothing.
                    if (successMessage.isNotEmpty()) {
                        userManager.onSessionExpired()
                        this@SignupFormViewModel.successMessage.postEvent(userManager.token.orEmpty())
                    }


                }

                is Result.Error -> {
                    // Every failure is tracked as an invalid account; non-API throwables post an
                    // empty error and are tracked with code -1.
                    riderDetails["is_valid_account"] = "false"
                    when (val error = result.throwable) {
                        is BeApiErrorException -> {
                            val code = error.errorCode
                            val message = error.message
                            riderDetails["error_code"] = code.toString()
                            riderDetails["error_message"] = message ?: ""
                            this@SignupFormViewModel.errorMessage.postEvent(message ?: "")
                        }

                        else -> {
                            riderDetails["error_code"] = "-1"
                            riderDetails["error_message"] = error.message ?: ""
                            this@SignupFormViewModel.errorMessage.postEvent("")
                        }
                    }
                }
            }

            // Sent once per submission, after the outcome keys are filled in.
            BeAppTracking.trackEvent("response_signup_information", riderDetails)

            updateLoading.postValue(false)
        }
    }
}
