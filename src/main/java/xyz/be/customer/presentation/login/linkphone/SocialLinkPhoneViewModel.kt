/*
 * Runs a social sign-up flow: it checks a phone number against a social account, links the account
 * once the user confirms, and then completes the user profile. Each public method starts a
 * coroutine, posts loading true, calls a BeUserRepository method that returns a Result, turns the
 * outcome into one-shot events through postEvent, and finally posts loading false.
 * updateUserProfile relies on checkSocialLinkPhone having run first, because that is the only
 * place where the social name and email are stored. Without it, the caller's fallback values are
 * sent.
 */
package xyz.be.customer.presentation.login.linkphone

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.user.UserManager
import xyz.be.customer.Data
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

/**
 * ViewModel for linking a social account to a phone number
 */
class SocialLinkPhoneViewModel(
    private val beUserRepository: BeUserRepository,
    private val userRepository: UserRepository,
    private val userManager: UserManager
) : ViewModel() {

    // State observed by the UI
    private val _linkSuccess = MutableLiveData<Once<Unit>>()
    private val _linkError = MutableLiveData<Once<String>>()
    private val _checkPhoneError = MutableLiveData<Once<CharSequence>>()
    private val _authenticationRequired = MutableLiveData<Once<Unit>>()
    private val _profileUpdateSuccess = MutableLiveData<Once<Unit>>()
    private val _profileUpdateError = MutableLiveData<Once<String>>()
    private val _loading = MutableLiveData<Boolean>()

    /**
     * Read-only views of the mutable fields above, so the UI can observe the state but never write
     * to it.
     */
    val linkSuccess: LiveData<Once<Unit>> get() = _linkSuccess
    val linkError: LiveData<Once<String>> get() = _linkError
    val checkPhoneError: LiveData<Once<CharSequence>> get() = _checkPhoneError
    val authenticationRequired: LiveData<Once<Unit>> get() = _authenticationRequired
    val profileUpdateSuccess: LiveData<Once<Unit>> get() = _profileUpdateSuccess
    val profileUpdateError: LiveData<Once<String>> get() = _profileUpdateError
    val loading: LiveData<Boolean> get() = _loading

    // Store social user profile for update
    private var socialName = ""
    /**
     * Both fields stay empty unless a check response reports that authentication is required, and
     * each check that does so overwrites them.
     */
    private var socialEmail = ""

    /**
     * Check the phone number for the social account.
     * Posts an authentication request when the account must be verified before linking,
     * otherwise posts the returned error, if any
     */
    fun checkSocialLinkPhone(socialType: Int, socialToken: String, phoneNumber: String) {
        launchIoInViewModel {
            // postValue is used rather than setValue, so the coroutine can update the state off
            // the main thread.
            _loading.postValue(true)

            when (val result = beUserRepository.registerWithSocial(socialType, socialToken, phoneNumber)) {
                is Result.Success -> {
                    try {
                        val response = JSONObject(result.data.toString())
                        // A missing "flag" reads as 0 and a missing "error" as an empty string, so
                        // a response with neither posts no event and only switches loading on and
                        // off.
                        val errorType = response.optInt("flag", 0)
                        val message = response.optString("error", "")

                        // The authentication-required flag takes priority: any error message in
                        // the same response is then never shown.
                        if (errorType == ApiResponseFlags.SOCIAL_ACCOUNT_REQUIRE_AUTHENTICATION_BEFORE_LINKING.flag) {
                            // Store social user info for later profile update
                            val data = response.optJSONObject("data")
                            // A missing data object or field gives an empty string, and
                            // updateUserProfile later treats an empty value as unknown.
                            socialName = data?.optString("name", "") ?: ""
                            socialEmail = data?.optString("email", "") ?: ""

                            // Show link alert dialog
                            _authenticationRequired.postEvent(Unit)
                        } else if (message.isNotEmpty()) {
                            _checkPhoneError.postEvent(message)
                        }
                    } catch (e: Exception) {
                        // Parse error - ignore
                    }
                }
                is Result.Error -> {
                    _checkPhoneError.postEvent(result.throwable.message ?: "")
                }
            }

            // Reached after either branch, including when the JSON parsing above fails and the
            // exception is swallowed.
            _loading.postValue(false)
        }
    }

    /**
     * Link social account after user confirms in the dialog
     */
    fun linkSocialAccount(socialType: Int, socialToken: String) {
        launchIoInViewModel {
            _loading.postValue(true)

            when (val result = beUserRepository.loginWithSocial(socialType, socialToken)) {
                is Result.Success -> {
                    _linkSuccess.postEvent(Unit)
                }
                is Result.Error -> {
                    // Only API errors are reported to the UI
                    val exception = result.throwable as? BeApiErrorException
                    if (exception != null) {
                        exception.errorCode
                        // An API exception with a null message still posts an event, carrying an
                        // empty string.
                        _linkError.postEvent(exception.message ?: "")
                    }
                }
            }

            _loading.postValue(false)
        }
    }

    /**
     * Update user profile after registration
     * @param dummyUserName Name used when no social name is known
     * @param dummyUserEmail Email used when no social email is known
     * @param referralCode Referral code
     */
    fun updateUserProfile(
        dummyUserName: String,
        dummyUserEmail: String,
        referralCode: String,
        term: String
    ) {
        launchIoInViewModel {
            _loading.postValue(true)

            // For example, if the check stored an empty name, dummyUserName is sent, while a
            // stored name such as "Guest" is sent as it is.
            val name = socialName.ifEmpty { dummyUserName }
            val email = socialEmail.ifEmpty { dummyUserEmail }

            when (val result = beUserRepository.registerUser(name, email, referralCode, term)) {
                is Result.Success -> {
                    val response = JSONObject(result.data.toString())

                    // Update local user data
                    if (response.optInt("username_correct", 0) == 1) {
                        // Saves socialName rather than the name variable, so a name that fell back
                        // to dummyUserName is never written locally.
                        Data.getUserData()?.apply { userName = socialName }
                        userRepository.saveUsername(socialName)
                    }
                    if (response.optInt("email_correct", 0) == 1) {
                        Data.getUserData()?.apply { userEmail = socialEmail }
                        userRepository.saveEmail(socialEmail)
                    }
                    // Onboarding is cleared on every successful response, whatever the two correct
                    // flags say.
                    Data.getUserData()?.apply { isSignUpOnBoarding = false }

                    val message = response.optString("message", "")
                    // Success requires a non-empty message. When that happens, onSessionExpired
                    // runs before the event is posted. With an empty message nothing is posted
                    // apart from the final loading false.
                    if (message.isNotEmpty()) {
                        userManager.onSessionExpired()
                        _profileUpdateSuccess.postEvent(Unit)
                    }
                }
                is Result.Error -> {
                    // Non-API failures still post an error event, carrying an empty message,
                    // unlike linkSocialAccount, which posts nothing for them.
                    val message = if (result.throwable is BeApiErrorException) {
                        val exception = result.throwable
                        exception.message ?: ""
                    } else {
                        ""
                    }
                    _profileUpdateError.postEvent(message)
                }
            }

            _loading.postValue(false)
        }
    }
}
