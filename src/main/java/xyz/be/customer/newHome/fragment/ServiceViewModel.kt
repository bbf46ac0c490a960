/*
 * Holds the home service screen's state as one immutable ServiceUiState in a StateFlow, replaced
 * by copy on every change, plus a one-shot error LiveData. fetchConfigs marks loading, asks the
 * repository for the chosen city's service config off the main thread, then on the main thread
 * applies it or posts an error and clears both loading flags. A null city lets the response decide
 * the city, which is then recorded through selectCity; refresh reuses the recorded city only when
 * it has coordinates.
 */
package xyz.be.customer.newHome.fragment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import xyz.be.common.asLiveData
import xyz.be.common.launchIoInViewModel
import xyz.be.common.postEvent
import xyz.be.common.withMain
import xyz.be.customer.newHome.uistate.CityItem
import xyz.be.customer.newHome.uistate.ServiceUiState
import xyz.be.customer.newHome.uistate.createDefaultUiState
import xyz.be.customer.newHome.uistate.toCityItem
import xyz.be.customer.newHome.uistate.toPromotedServicesInfo
import xyz.be.customer.newHome.uistate.toTabServicesInfo
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.utils.Once

class ServiceViewModel(private val generalRepository: BeGeneralRepository) : ViewModel() {
    private val uiState = MutableStateFlow(ServiceUiState())
    val uiStateFlow = uiState.asStateFlow()

    private val mutableErrors = MutableLiveData<Once<String>>()
    val errors: LiveData<Once<String>> = mutableErrors.asLiveData()

    /**
     * Raw city kept beside the mapped CityItem in the ui state; selectCity updates both together
     * so they do not diverge.
     */
    private var selectedCity: CitiesResponse.City? = null

    private fun updateLoading(isLoading: Boolean, isRefreshing: Boolean) {
        uiState.value = uiState.value.copy(
            isLoading = isLoading,
            isRefreshing = isRefreshing
        )
    }

    /**
     * Raises shouldScrollToTop on every applied config; it stays true until setScrollToTop lowers
     * it.
     */
    private fun applyServiceConfig(serviceConfig: ServiceConfigResponse) {
        uiState.value = uiState.value.copy(
            shouldScrollToTop = true,
            promotedServicesInfo = serviceConfig.promotedServices?.toPromotedServicesInfo(),
            tabServicesInfo = serviceConfig.serviceGroups?.toTabServicesInfo(),
        )
    }

    fun fetchConfigs(city: CitiesResponse.City?, isRefresh: Boolean) {
        // A refresh shows only the refresh indicator and a first load only the full loader, e.g.
        // isRefresh=true gives isLoading=false, isRefreshing=true.
        updateLoading(!isRefresh, isRefresh)
        launchIoInViewModel {
            val config = generalRepository.selectCity(city)
            withMain {
                when (config) {
                    is Result.Success -> {
                        val data = config.data as ServiceConfigResponse
                        applyServiceConfig(data)
                        if (city == null) {
                            CitiesResponse.City(cityId = data.cityId, cityName = data.cityName).also {
                                selectCity(it)
                            }
                        }
                    }
                    is Result.Error -> {
                        val throwable = config.throwable
                        if (throwable is BeApiErrorException) {
                            mutableErrors.postEvent(throwable.message.orEmpty())
                        } else {
                            // Failures that are not API errors post an empty message, so observers
                            // still get an event but with no server text.
                            mutableErrors.postEvent("")
                        }
                    }
                }
                // Runs after both branches, so neither loading flag stays on once a result
                // arrives.
                updateLoading(false, false)
            }
        }
    }

    fun initState(context: Context) {
        // Replaces the whole ui state, dropping its selected city item and any loaded services.
        uiState.value = createDefaultUiState(context)
    }

    fun refresh() {
        // Without both latitude and longitude the city is sent as null, so the success branch
        // adopts the city named in the response.
        val city = selectedCity.takeIf { it?.latitude != null && it.longitude != null }
        fetchConfigs(city, true)
    }

    fun selectCity(city: CitiesResponse.City) {
        selectedCity = city
        uiState.value = uiState.value.copy(selectedCity = city.toCityItem())
    }

    fun getSelectedCityItem(): CityItem? = uiState.value.selectedCity

    fun setScrollToTop(shouldScrollToTop: Boolean) {
        uiState.value = uiState.value.copy(shouldScrollToTop = shouldScrollToTop)
    }
}
