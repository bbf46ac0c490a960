/*
 * Runs a social-token login and turns the repository's answer into one of several LiveData
 * outcomes for the screen. loginBySocialToken flags its login type as loading and asks the
 * repository to link the token. It parses a success body as LoginResponse2, stores the access
 * token in UserManager and refreshes the session before posting success. Errors are split by API
 * error code into not-linked, blocked or plain-message cases, and any non-API failure becomes a
 * general error. tryTerminateSocialLink separately asks the repository to unlink a login type and
 * reports nothing back.
 */
package xyz.be.customer.presentation.login.newlogin

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.presentation.login.BlockedUserInfo
import xyz.be.customer.retrofit.model.LoginResponse2
import xyz.be.repository.BeUserRepository
import xyz.be.utils.JsonConverter
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class NewLoginViewModel(
    private val userManager: UserManager,
    private val beUserRepository: BeUserRepository,
    private val jsonConverter: JsonConverter
): ViewModel() {
    
    private val _loginSuccess = MutableLiveData<Once<LoginResponse2>>()
    private val _errorMessage = MutableLiveData<Once<String>>()
    private val _socialNotLinked = MutableLiveData<Once<Unit>>()
    private val _userBlocked = MutableLiveData<Once<BlockedUserInfo>>()
    private val _generalError = MutableLiveData<Once<String>>()
    /**
     * The login type is paired with the flag so the view can tell which social login's request is
     * running, e.g. Pair(type, true) at the start and Pair(type, false) at the end.
     */
    private val _loading = MutableLiveData<Pair<Int, Boolean>>()   // Pair<socialLoginType, isLoading>
    
    
    val generalError: LiveData<Once<String>> get() = _generalError
    val socialNotLinked: LiveData<Once<Unit>> get() = _socialNotLinked
    val errorMessage: LiveData<Once<String>> get() = _errorMessage
    val loginSuccess: LiveData<Once<LoginResponse2>> get() = _loginSuccess
    val userBlocked: LiveData<Once<BlockedUserInfo>> get() = _userBlocked
    val loading: LiveData<Pair<Int, Boolean>> get() = _loading  // Pair<socialLoginType, isLoading>
    
    
    fun loginBySocialToken(socialLoginType: Int, socialToken: String) {
        launchIoInViewModel {
            _loading.postValue(Pair(socialLoginType, true))
            val response = beUserRepository.linkSocialAccount(socialType = socialLoginType, socialToken = socialToken)
            if (response is Result.Success) {
                // The success payload is cast to String and parsed. If parsing yields null, no
                // outcome is posted and only the loading flag is reset.
                val loginResponse = jsonConverter.fromJson(response.data as String, LoginResponse2::class.java)
                loginResponse?.let {
                    val accessTokenBeApi = loginResponse.accessToken ?: ""
                    try {
                        // A missing or empty token counts as a failure and posts an empty error
                        // message instead of success.
                        if (accessTokenBeApi.isNotEmpty()) {
                            // The token is stored before the session refresh and the success post.
                            // An exception from either call lands in the catch and posts an empty
                            // error message.
                            userManager.updateToken(accessTokenBeApi)
                            userManager.refreshSession()
                            _loginSuccess.postEvent(loginResponse)
                        } else {
                            _errorMessage.postEvent("")
                        }
                    }
                    catch (e: Exception) {
                        _errorMessage.postEvent("")
                    }
                }
            }
            else if (response is Result.Error) {
                if (response.throwable is BeApiErrorException) {
                    val throwable = response.throwable as BeApiErrorException
                    val errorCode = throwable.errorCode
                    val message = throwable.message ?: ""
                    // Only SOCIAL_NOT_LINKED_YET and USER_BLOCKED get their own streams. A blocked
                    // user gets the title and message, with nulls replaced by empty strings. Any
                    // other code, including null, forwards the API message.
                    when {
                        errorCode != null && errorCode == ApiResponseFlags.SOCIAL_NOT_LINKED_YET.flag -> {
                            _socialNotLinked.postEvent(Unit)
                        }
                        errorCode != null && errorCode == ApiResponseFlags.USER_BLOCKED.flag -> {
                            val errorTitle = throwable.errorTitle ?: ""
                            _userBlocked.postEvent(BlockedUserInfo(errorTitle, message))
                        }
                        else -> {
                            _errorMessage.postEvent(message)
                        }
                    }
                }
                else {
                    // A failure that is not a BeApiErrorException carries no message here, so an
                    // empty string goes to generalError.
                    _generalError.postEvent("")
                }
            }

            // This runs after every handled branch, including a null parse, so the button for this
            // login type stops showing progress.
            _loading.postValue(Pair(socialLoginType, false))
        }
    }
    
    /**
     * The unlink result is ignored, and no LiveData is updated by this call.
     */
    fun tryTerminateSocialLink(socialLoginType: Int) {
        launchIoInViewModel {
            beUserRepository.unlinkSocialAccount(socialType = socialLoginType)
        }
    }
}
