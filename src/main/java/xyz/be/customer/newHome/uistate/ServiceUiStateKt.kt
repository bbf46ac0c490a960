/*
 * Converts the service and city DTOs into UI models and builds the starting ServiceUiState from
 * string resources. Promoted services and grouped services both go through toServiceItem. That
 * function reads the locale from MyApplication.currentContext() on every call, so the conversions
 * depend on that context being available. findTabIndex then maps a tab id from the grouped result
 * to a row position in a list that has other items above the tabs.
 */
@file:JvmName("ServiceUiStateKt")

package xyz.be.customer.newHome.uistate

import android.content.Context
import xyz.be.core.util.LocaleHelper
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.ServiceConfigResponse

/**
 * Keeps the server order of services; an empty input gives a PromotedServicesInfo with no
 * services.
 */
fun List<ServiceConfigResponse.ServiceData>.toPromotedServicesInfo(): PromotedServicesInfo {
    return PromotedServicesInfo(
        services = this.map { serviceData ->
            serviceData.toServiceItem()
        }
    )
}

/**
 * Each group becomes one tab in input order. A group whose services are null still becomes a tab,
 * with an empty list. originSelectTab starts at 0, the first tab.
 */
fun List<ServiceConfigResponse.ServiceGroup>.toTabServicesInfo(): TabServicesInfo {
    return TabServicesInfo(
        tabs = this.map { serviceGroup ->
            TabServicesInfo.TabInfo(
                tabId = serviceGroup.groupId,
                tabName = serviceGroup.title,
                services = serviceGroup.services?.map { it.toServiceItem() } ?: emptyList()
            )
        },
        originSelectTab = 0
    )
}

/**
 * Returns the list position of the tab with [tabId], offset by [itemAboveCount];
 * 0 when there are no tabs, -1 when the tab is not found.
 */
fun ServiceUiState.findTabIndex(tabId: Int, itemAboveCount: Int): Int {
    // When there is no tab info, this returns 0 and does not add itemAboveCount.
    val tabs = tabServicesInfo?.tabs ?: return 0
    // The first tab with a matching id wins. For example, with tab ids [5, 9], tabId 9 and
    // itemAboveCount 2, the result is 1 + 2 = 3.
    tabs.forEachIndexed { index, tabInfo ->
        if (tabInfo.tabId == tabId) return index + itemAboveCount
    }
    return -1
}

/**
 * Converts ServiceConfigResponse data to UI service model.
 */
fun ServiceConfigResponse.ServiceData.toServiceItem(): ServiceItem {
    // Missing image, url, sourceIcon or title become empty strings, but a missing label stays
    // null. A title with no entry for the current locale also becomes an empty string.
    return ServiceItem(
        id = id,
        image = image ?: "",
        name = title?.get(LocaleHelper.currentLocale(MyApplication.currentContext())) ?: "",
        badge = label?.get(LocaleHelper.currentLocale(MyApplication.currentContext())),
        badgeType = labelType,
        deeplink = url ?: "",
        isNeedUpdateApp = isNeedUpdateApp,
        sourceIcon = sourceIcon ?: "",
        backgroundColor = iconBackgroundColor
    )
}

/**
 * Converts city response data to UI city model.
 */
fun CitiesResponse.City.toCityItem(): CityItem {
    return CityItem(
        id = id,
        cityId = cityId,
        cityName = cityName,
        latitude = latitude,
    )
}

/**
 * Creates default UI state with loaded string resources.
 */
fun createDefaultUiState(context: Context): ServiceUiState {
    // Only the text fields are filled here; every other field keeps its default, so the state
    // starts with isLoading true and no services.
    return ServiceUiState(
        loadingText = context.getString(R.string.service_loading),
        screenTitle = context.getString(R.string.all_services_on_be),
        promotedSectionTitle = context.getString(R.string.all_services_screen_recommendation),
        locationTitle = context.getString(R.string.my_location),
        tabServiceTitle = context.getString(R.string.tab_service_title),
        tabServiceDescription = context.getString(R.string.tab_service_description),
        noServiceTitle = context.getString(R.string.no_service_title),
        noServiceSubtitle = context.getString(R.string.no_service_subtitle),
        backToTopBtnText = context.getString(R.string.on_top_button)
    )
}
