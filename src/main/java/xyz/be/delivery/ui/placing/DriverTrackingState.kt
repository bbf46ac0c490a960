/*
 * The outcome of one live-tracking poll of the driver, as the place-order screen handles it: the
 * response, an error message to show, or a failure without one.
 */
package xyz.be.delivery.ui.placing

import xyz.be.model.Result
import xyz.be.model.remote.response.MenusLiveTrackingResponse

sealed interface DriverTrackingState {
    data object Failed : DriverTrackingState
    data class Message(val message: String) : DriverTrackingState
    data class Success(val data: MenusLiveTrackingResponse) : DriverTrackingState
}

/** Loading gives null. An error with a message gives Message; any other error gives Failed. */
internal fun Result<MenusLiveTrackingResponse>.toDriverTrackingState(): DriverTrackingState? = when (this) {
    is Result.Success -> DriverTrackingState.Success(data)
    is Result.Error -> error.message?.let { DriverTrackingState.Message(it) } ?: DriverTrackingState.Failed
    is Result.ErrorFlag -> DriverTrackingState.Failed
    Result.Loading -> null
}
