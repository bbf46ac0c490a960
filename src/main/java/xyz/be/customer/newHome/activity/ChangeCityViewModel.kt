/*
 * Loads the city list for the change-city screen on an IO coroutine and exposes it as a StateFlow
 * of ChangeCityUiState, while failures go out as one-off string events on the errors LiveData.
 * setInitialState replaces the whole state. fetchCities raises isLoading and later swaps in the
 * mapped list. Every other update copies the current state, so the fields it does not touch
 * survive. State writes after the fetch run on main through withMain, while error events are
 * posted from the IO coroutine.
 */
package xyz.be.customer.newHome.activity

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.common.asLiveData
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.withMain
import xyz.be.customer.newHome.uistate.ChangeCityUiState
import xyz.be.customer.newHome.uistate.createDefaultState
import xyz.be.customer.newHome.uistate.toCityItems
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.utils.Once

/**
 * ViewModel responsible for the Change City screen.
 *
 * Responsibilities:
 *  - Load list of available cities from repository
 *  - Manage UI state using StateFlow
 *  - Expose UI state to Compose UI
 *  - Handle repository errors
 */
class ChangeCityViewModel(

    private val generalRepository: BeGeneralRepository

) : ViewModel() {

    /** Internal mutable UI state */
    private val _uiState = MutableStateFlow(ChangeCityUiState())

    /** Public immutable UI state observed by Compose */
    val uiState: StateFlow<ChangeCityUiState> = _uiState.asStateFlow()

    /** Error events */
    private val _errors = MutableLiveData<Once<String>>()

    /**
     * Read-only view of the error events. An empty string means there was no server message, and
     * the activity substitutes generic text.
     */
    val errors = _errors.asLiveData()

    /**
     * Load cities from backend repository.
     */
    fun fetchCities() {

        // Runs on the caller's thread before the coroutine starts, so the loading state shows at
        // once.
        setLoading(true)

        launchIoInViewModel {

            // Only Success and Error change anything; any other Result case leaves the state as it
            // is.
            when (val result = generalRepository.getGeneralConfig()) {

                is Result.Success -> {

                    // The list and the loading flag are updated together on main. A null cities
                    // field becomes an empty list.
                    withMain {

                        updateCityList(
                            (result.data as CitiesResponse).cities.orEmpty()
                        )

                        setLoading(false)
                    }
                }

                is Result.Error -> {

                    val error = result.throwable

                    // Only a BeApiErrorException forwards its message, and a null message still
                    // becomes an empty string.
                    if (error is BeApiErrorException) {
                        _errors.postEvent(error.message.orEmpty())
                    } else {
                        _errors.postEvent("")
                    }

                    withMain {

                        setLoading(false)
                    }
                }

                else -> Unit
            }
        }
    }

    /**set InitialState */
    fun setInitialState(context: Context) {
        // Overwrites every field, including any list already loaded.
        _uiState.value = createDefaultState(context)
    }

    /**
     * Updates loading state in UI.
     */
    private fun setLoading(isLoading: Boolean) {

        // copy keeps the list and the other fields, and changes only isLoading.
        _uiState.value =
            _uiState.value.copy(
                isLoading = isLoading
            )
    }

    /**
     * Converts repository city response to UI model.
     */
    private fun updateCityList(cities: List<CitiesResponse.City>) {

        // toCityItems turns the DTOs into the CityItem values that the screen renders and that
        // onCityClicked receives.
        _uiState.value =
            _uiState.value.copy(
                cityList = cities.toCityItems()
            )
    }
}
