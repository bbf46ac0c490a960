/*
 * Loads the vehicle's speed configurations into a StateFlow and sends a chosen maximum speed back
 * through a use case, reporting the outcome as LiveData. The UI calls fetchGroupSpeedVehicles to
 * fill the state, records the user's pick with selectSpeedItem, and then calls editConfigSpeed,
 * which reads that stored pick. Both requests run inside coroutines started by
 * launchIoInViewModel.
 */
package xyz.be.transport.presentation.in_trip.viewmodel

import xyz.be.transport.domain.entity.VehicleSpeedConfigsEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xyz.be.common.launchIoInViewModel
import xyz.be.common.withMain
import xyz.be.transport.domain.usecase.EditVehicleMaxSpeedUseCase
import xyz.be.transport.domain.usecase.GetVehicleSpeedConfigsUseCase
import xyz.be.transport.presentation.in_trip.uistate.EditSpeedResult
import xyz.be.transport.presentation.in_trip.uistate.SpeedInfoUiState
import xyz.be.transport.presentation.in_trip.uistate.toSpeedInfoUiState
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException

class SpeedInTripViewModel(
    private val getVehicleSpeedConfigsUseCase: GetVehicleSpeedConfigsUseCase,
    private val editVehicleMaxSpeedUseCase: EditVehicleMaxSpeedUseCase
) : ViewModel() {

    /**
     * Set only by selectSpeedItem. While it is null, editConfigSpeed sends 0.
     */
    private var selectedSpeedItem: SpeedInfoUiState.SpeedConfigItem? = null

    /**
     * Written with postValue, so it can be set from the coroutine that editConfigSpeed launches.
     */
    private val speedResult = MutableLiveData<EditSpeedResult>()
    val speedResults: LiveData<EditSpeedResult> get() = speedResult

    private val speedInfoState = MutableStateFlow(SpeedInfoUiState())
    val speedInfoFlow = speedInfoState as StateFlow<SpeedInfoUiState>

    fun editConfigSpeed(sessionId: String, engagementId: String, asScheduled: Boolean) {
        // Sends the item's value only when the item is marked selected. For example, an item with
        // value 40 and selected false sends 0, and so does a missing item.
        val speed = selectedSpeedItem
            ?.run { if (selected) value else 0 } ?: 0
        launchIoInViewModel {
            editVehicleMaxSpeedUseCase(sessionId, engagementId, speed, asScheduled)
                .let { result ->
                    when (result) {
                        is Result.Error -> {
                            val throwable = result.throwable
                            // Only API errors post a result. Any other failure posts nothing, so
                            // observers receive no update.
                            if (throwable is BeApiErrorException) {
                                speedResult.postValue(
                                    EditSpeedResult(
                                    false,
                                    errorTitle = throwable.errorTitle.orEmpty(),
                                    errorMessage = throwable.message.orEmpty()
                                    )
                                )
                            }
                        }
                        is Result.Success -> {
                            // The success payload is passed unchanged into massage.
                            speedResult.postValue(
                                EditSpeedResult(
                                true,
                                successMessage = (result.data as? String).orEmpty()
                                )
                            )
                        }
                    }
                }
        }
    }

    fun fetchGroupSpeedVehicles(sessionId: String) {
        // The loading flag is raised before the request starts, so the UI reacts at once.
        speedInfoState.update { it.copy(isLoading = true) }
        launchIoInViewModel {
            getVehicleSpeedConfigsUseCase(sessionId)
                .let {
                    when (it) {
                        is Result.Error -> withMain {
                            speedInfoState.update { newState ->
                                newState.copy(isLoading = false)
                            }
                        }

                        is Result.Success -> withMain {
                            // Replaces the whole state with the mapped configs, instead of copying
                            // fields the way the other updates do.
                            speedInfoState.value = (it.data as VehicleSpeedConfigsEntity).toSpeedInfoUiState(false)
                        }
                    }
                }
        }
    }

    /**
     * Only stores the item; nothing is sent until editConfigSpeed runs.
     */
    fun selectSpeedItem(speedItem: SpeedInfoUiState.SpeedConfigItem) {
        selectedSpeedItem = speedItem
    }

}
