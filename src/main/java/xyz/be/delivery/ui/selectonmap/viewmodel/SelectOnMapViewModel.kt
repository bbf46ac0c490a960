/*
 * Backs a select-on-map screen. It reverse-geocodes a map position through the repository and
 * exposes the result, a loading flag and any error as LiveData. It keeps a list of POI candidates
 * together with a selected index, and can persist the selected candidate through the user
 * repository. The usual order is fetchGeoCode, then setItems and selectIndex, then store.
 * Depending on what the save returns, store may emit a map result over mapEventFlow.
 */
package xyz.be.delivery.ui.selectonmap.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import xyz.be.core.data.repository.UserRepository
import xyz.be.delivery.ui.main.revamp.location.search.token.ScreenToken
import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState
import xyz.be.delivery.ui.selectonmap.uistate.toUiState
import xyz.be.model.user.location.map.PoiItemEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Logger
import xyz.be.utils.Result
import xyz.be.data.remote.dto.GeocodeResponse

class SelectOnMapViewModel(
    private val repository: BeGeneralRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Holds only the most recent geocode launch. An earlier job is overwritten, not cancelled, so
     * cancelGeocode reaches only the latest one.
     */
    private var geocodeJob: Job? = null
    /**
     * Only store's coroutine is launched with this handler. An exception thrown there is logged at
     * debug level instead of reaching the default handler.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.d("SelectOnMapViewModel", "Handle $exception in CoroutineExceptionHandler")
        }
    }

    /**
     * Uses the default settings with no replay. An event emitted while nothing collects is lost,
     * and collectors that subscribe later never see it.
     */
    private val mapEvents =
        MutableSharedFlow<MapEvent>()

    val mapEventFlow: SharedFlow<MapEvent> = mapEvents.asSharedFlow()

    private val _uiState = MutableLiveData<SelectOnMapUiState>()

    val uiState: LiveData<SelectOnMapUiState> = _uiState

    private val _loading = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    private val actionConfirmPickup = "confirm_pickup"

    /**
     * Passed to the geocode call as the target argument, so it must be set before fetchGeoCode
     * runs.
     */
    var target = "pick-up"
    var inPolygon: Boolean = false

    val items: MutableList<SelectOnMapUiState.PoiItem> = mutableListOf()

    /**
     * -1 means nothing is selected; in that case getSelectedItem returns null.
     */
    private var _selectedIndex = -1
    val selectedIndex get() = _selectedIndex

    fun getSelectedItem() = items.getOrNull(selectedIndex)

    fun cancelGeocode() {
        geocodeJob?.cancel()
        _loading.postValue(false)
    }

    fun emitMapEvent(event: MapEvent) {
        viewModelScope.launch {
            mapEvents.emit(event)
        }
    }

    fun fetchGeoCode(lat: Double, lng: Double, inPolygon: Boolean) {
        // This runs on the IO dispatcher, so LiveData must be updated with postValue rather than
        // setValue.
        geocodeJob = viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            val result = repository.geoCodeV5("0", lat, lng, target, actionConfirmPickup, inPolygon)
            // If the job was cancelled during the call, every later post is skipped, including
            // loading=false. Neither a result nor an error is posted.
            if (!isActive) return@launch
            _loading.postValue(false)
            // Result variants other than Success and Error are ignored.
            when(result) {
                is Result.Success -> {
                    (result.data as? GeocodeResponse)?.let { _uiState.postValue(it.toUiState()) }
                }
                is Result.Error -> {
                    _error.postValue(result.throwable)
                }
                else -> {}
            }
        }
    }

    fun setItems(items: List<SelectOnMapUiState.PoiItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Selects the first item after any replacement, or sets -1 when the new list is empty.
        _selectedIndex = if (items.isEmpty()) -1 else 0
    }

    fun clearSelection() {
        _selectedIndex = -1
    }

    fun selectIndex(index: Int) {
        // Indexes out of range are ignored and the old selection is kept. For example, with three
        // items, index 3 or -1 changes nothing.
        if (index in 0..items.size - 1) {
            _selectedIndex = index
        }
    }

    /**
     * Returns the Job so that the caller can wait for the save to finish. With no selection, an
     * entity is still saved, with empty strings and 0.0 coordinates.
     */
    fun store(): Job {
        return viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val item = getSelectedItem()
            // The same token string is stored on the entity and carried in the emitted event.
            val result = ScreenToken.MAP_RESULT.value.toString()
            val rowIndex = userRepository.savePoiItem(
                PoiItemEntity(
                    id = 0,
                    formattedAddress = item?.formattedAddress ?: "",
                    displayName = item?.displayName ?: "",
                    structuredMainText = item?.structuredMainText ?: "",
                    label = item?.label ?: "",
                    placeId = item?.placeId ?: "",
                    latitude = item?.latitude ?: 0.0,
                    longitude = item?.longitude ?: 0.0,
                    type = item?.type ?: "",
                    source = item?.source ?: "",
                    distance = item?.distance ?: .0,
                    sessionId = result
                )
            )

            // An event is emitted for any returned row index except 1. The emit goes through
            // emitMapEvent, so it runs as a separate coroutine in viewModelScope.
            if (rowIndex != 1L) {
                emitMapEvent(MapEvent.OnMapResult(result))
            }
        }
    }
}
