/*
 * Builds change-city screen state: one function fills the display texts from string resources, and
 * the other converts network city records into CityItem values for the list.
 */
package xyz.be.customer.newHome.uistate

import android.content.Context
import xyz.be.customer.R
import xyz.be.data.remote.dto.CitiesResponse

fun createDefaultState(context: Context): ChangeCityUiState {
    val screenTitle = context.getString(R.string.choose_city)
    val noSearchResultTitle = context.getString(R.string.no_search_result_title)
    val noSearchResultSubtitle = context.getString(R.string.no_search_result_subtitle)
    val searchPlaceHolder = context.getString(R.string.search_city)

    // Loading stays off and the city list stays empty, so cities must be added later.
    return ChangeCityUiState(
        screenTitle = screenTitle,
        noSearchResultTitle = noSearchResultTitle,
        noSearchResultSubtitle = noSearchResultSubtitle,
        searchPlaceHolder = searchPlaceHolder
    )
}

fun List<CitiesResponse.City>.toCityItems(): List<CityItem> {
    // Keeps order and length, so an empty input gives an empty list.
    return this.map { city ->
        CityItem(
            id = city.id,
            cityId = city.cityId,
            cityName = city.cityName,
            latitude = city.latitude,
            longitude = city.longitude
        )
    }
}
