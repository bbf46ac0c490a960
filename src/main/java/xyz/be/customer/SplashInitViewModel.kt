/*
 * Runs the splash login on an IO coroutine and reports one outcome per call through LiveData. That
 * outcome is a login response, an invalid session, maintenance mode or an error message.
 */
package xyz.be.customer

import androidx.lifecycle.LiveData
import xyz.be.utils.Once
import xyz.be.customer.retrofit.model.LoginResponse2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.core.user.UserManager
import xyz.be.customer.platform.user.BeUserManager

class SplashInitViewModel(
    private val userManager: UserManager,
) : ViewModel() {

    private val _startupState = MutableLiveData<Once<String>>()
    private val _sessionInvalid = MutableLiveData<Once<Any>>()
    private val _loginSucceeded = MutableLiveData<Once<LoginResponse2>>()
    private val _errorMessage = MutableLiveData<Once<String>>()
    private val _maintenanceMode = MutableLiveData<Once<Any>>()

    val startupState: LiveData<Once<String>> get() = _startupState
    val sessionInvalid: LiveData<Once<Any>> get() = _sessionInvalid
    val loginSucceeded: LiveData<Once<LoginResponse2>> get() = _loginSucceeded
    val error: LiveData<Once<String>> get() = _errorMessage
    val maintenance: LiveData<Once<Any>> get() = _maintenanceMode

    fun login() = launchIoInViewModel {
        try {
            // The session is always cleared first, then refreshed only if the manager then reports
            // not logged in.
            userManager.clearSession()
            if (!userManager.isLoggedIn) {
                userManager.refreshSession()
            }

            // The login response is read only from a BeUserManager; any other UserManager yields
            // null and is reported as an invalid session.
            val beUserManager = userManager as? BeUserManager
            val loginResponse = beUserManager?.loginResponse

            if (loginResponse != null) {
                _loginSucceeded.postEvent(loginResponse)
            } else {
                _sessionInvalid.postEvent(Unit)
            }
        } catch (e: BeUserManager.InvalidAccessTokenException) {
            // The specific catches come before the generic Exception; an invalid token maps to
            // sessionInvalid, maintenance posts true, and anything else posts its message or empty
            // text.
            _sessionInvalid.postEvent(Unit)
        } catch (e: BeUserManager.MaintenanceModeException) {
            _maintenanceMode.postEvent(true)
        } catch (e: Exception) {
            _errorMessage.postEvent(e.message ?: "")
        }
    }
}
