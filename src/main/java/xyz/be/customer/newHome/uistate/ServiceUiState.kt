package xyz.be.customer.newHome.uistate

/**
 * Data class representing the UI state for the service screen.
 * Contains all the data needed to render the service list UI.
 */
data class ServiceUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val loadingText: String = "",
    val shouldScrollToTop: Boolean = false,
    // Text content from strings.xml
    val screenTitle: String = "",
    val promotedSectionTitle: String = "",
    val locationTitle: String = "",
    val tabServiceTitle: String = "",
    val tabServiceDescription: String = "",
    val noServiceTitle: String = "",
    val noServiceSubtitle: String = "",
    val backToTopBtnText: String = "",
    // Location info
    val selectedCity: CityItem? = null,
    // Service data
    val promotedServicesInfo: PromotedServicesInfo? = null,
    val tabServicesInfo: TabServicesInfo? = null,
)
