package xyz.be.customer.newHome.fragment

import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.backend.Backend
import xyz.be.core.user.UserManager
import xyz.be.customer.newHome.activity.ChangeCityViewModel
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.utils.Result
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the services tab (ServiceFragment's view model, as Koin makes it) loads the
 * services of the user's city, and changing the city (the change-city screen's list, then the
 * city handed to the tab as ServiceFragment.applyCity does) loads that city's services.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTabJobTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend.start()
            System.setProperty("be.backend", backend.url())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            System.clearProperty("be.backend")
            backend.stop()
        }
    }

    private fun signIn() {
        val koin = GlobalContext.get()
        koin.get<BeUserRepository>().requestOtp("0912345678", "+84", "VN", "login", "", true, 2)
        val login = koin.get<BeGeneralRepository>()
            .verifyOtpForRegistration(backend.lastOtp("0912345678"), "VN", "+84", "0912345678", "af-1")
        koin.get<UserManager>().updateToken(
            JSONObject((login as Result.Success).data as String).getJSONObject("user_data").getString("access_token"))
    }

    @Test
    fun theTabShowsTheCitysServicesAndChangesCity() {
        signIn()
        val koin = GlobalContext.get()
        val services: ServiceViewModel = koin.get()
        services.fetchConfigs(null, false)
        val first = await { services.uiStateFlow.value.takeIf { !it.isLoading && it.tabServicesInfo != null } }
        assertEquals("Ho Chi Minh City", first.selectedCity?.cityName)
        assertEquals(listOf("Rides", "Delivery and food"), first.tabServicesInfo!!.tabs.map { it.tabName })

        val cities: ChangeCityViewModel = koin.get()
        cities.fetchCities()
        val daNang = await { cities.uiState.value.cityList.firstOrNull { it.cityName == "Da Nang" } }
        val city = CitiesResponse.City(daNang.id, daNang.cityId, daNang.cityName, daNang.latitude, daNang.longitude)
        services.selectCity(city)
        services.fetchConfigs(city, false)
        val changed = await {
            services.uiStateFlow.value.tabServicesInfo?.tabs?.first()?.services?.first()?.takeIf { it.badge.orEmpty().endsWith("Da Nang") }
        }
        assertTrue(changed.deeplink.startsWith("xyz.be.customer://"))
        assertEquals("Da Nang", services.getSelectedCityItem()?.cityName)
    }
}
