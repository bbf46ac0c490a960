/*
 * Checks that the services view model loads the services of the city the customer stands in, then
 * loads another city's once it is chosen. Both view models come from Koin's global context after
 * signing in against the class's backend. Each step polls their state with await until it is
 * ready. The city is picked from the change-city view model's list, then handed to selectCity
 * before fetchConfigs.
 */
package xyz.be.customer.newHome.fragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import xyz.be.customer.newHome.activity.ChangeCityViewModel
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.transport.BackendRule
import xyz.be.transport.TransportJobs
import xyz.be.transport.TransportJobs.await

/**
 * customer-home: the services tab (ServiceFragment's view model, as Koin makes it) loads the
 * services of the user's city, and changing the city (the change-city screen's list, then the
 * city handed to the tab as ServiceFragment.applyCity does) loads that city's services.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTabJobTest {

    companion object {
        /**
         * One backend is shared by every test in the class.
         */
        @get:ClassRule @JvmStatic val backend = BackendRule()
    }

    @Test
    fun theTabShowsTheCitysServicesAndChangesCity() {
        TransportJobs.standAt(10.7769, 106.7009)
        backend.signIn(session = false)
        val koin = GlobalContext.get()
        val services: ServiceViewModel = koin.get()
        services.fetchConfigs(null, false)
        // Waits past any loading state, until the tab info is present.
        val first = await { services.uiStateFlow.value.takeIf { !it.isLoading && it.tabServicesInfo != null } }
        assertEquals("Ho Chi Minh City", first.selectedCity?.cityName)
        assertEquals(listOf("Rides", "Delivery and food"), first.tabServicesInfo!!.tabs.map { it.tabName })

        val cities: ChangeCityViewModel = koin.get()
        cities.fetchCities()
        val daNang = await { cities.uiState.value.cityList.firstOrNull { it.cityName == "Da Nang" } }
        // Copies the list entry into the CitiesResponse.City type that selectCity and fetchConfigs
        // take.
        val city = CitiesResponse.City(daNang.id, daNang.cityId, daNang.cityName, daNang.latitude, daNang.longitude)
        services.selectCity(city)
        services.fetchConfigs(city, false)
        val changed = await {
            services.uiStateFlow.value.tabServicesInfo?.tabs?.first()?.services?.first()?.takeIf {
                // The badge ending in "Da Nang" tells the new city's services apart from the first
                // city's, which are still in the flow.
                it.badge.orEmpty().endsWith("Da Nang")
            }
        }
        assertTrue(changed.deeplink.startsWith("xyz.be.customer://"))
        assertEquals("Da Nang", services.getSelectedCityItem()?.cityName)
    }
}
