/*
 * Holds the state for the registration result screen. The state starts as Loading and becomes
 * Success only when showSuccess is called, so the screen must call it with its arguments. The UI
 * collects the read-only state, which mirrors the private mutable flow.
 */
package xyz.be.delivery.ui.revampv2.seller.club.create.result

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import xyz.be.model.remote.response.shop.club.register.RegistrationSuccessData

class RegisterResultViewModel() : ViewModel() {
    private val mutableState = MutableStateFlow<State>(State.Loading)
    /**
     * Keeps the upstream active for five seconds after the last collector leaves, and starts from
     * Loading.
     */
    val state: StateFlow<State> =
        mutableState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), State.Loading)

    fun showSuccess(args: Bundle?) {
        // If the bundle is null or a key is missing, that field is null.
        val data = RegistrationSuccessData(
            args?.getString("registration_successful_avatar"),
            args?.getString("registration_successful_title"),
            args?.getString("registration_successful_description"),
        )
        mutableState.value = State.Success(data)
    }
}
