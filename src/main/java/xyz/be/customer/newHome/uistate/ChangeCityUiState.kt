/*
 * Immutable change-city screen state: a loading flag, display texts and cities, all defaulting to
 * empty or false.
 */
package xyz.be.customer.newHome.uistate

data class ChangeCityUiState(
    val isLoading: Boolean = false,
    val screenTitle: String = "",
    val noSearchResultTitle: String = "",
    val noSearchResultSubtitle: String = "",
    val searchPlaceHolder: String = "",
    val cityList: List<CityItem> = listOf()
)
