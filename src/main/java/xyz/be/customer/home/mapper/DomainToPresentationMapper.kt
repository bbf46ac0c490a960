/*
 * Converts domain entities and results into the UI-state objects used by the home screen: service
 * shortcuts, the airport guide, the entry point card, the subscription card, the travel ad banner
 * and the active schedule card. Each mapper is a standalone extension function with no shared
 * state, so they can be called in any order. Missing optional fields become empty strings, zero
 * icon ids or null, never exceptions, except for the schedule mapper, which returns null when
 * there is nothing to show.
 */
package xyz.be.customer.home.mapper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import xyz.be.customer.R
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.RedirectTo
import xyz.be.customer.newHome.model.ServiceType
import xyz.be.customer.newHome.model.SessionType
import xyz.be.customer.newHome.model.mapToSession
import xyz.be.customer.newHome.uimodel.AirportGuideUiState
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.customer.newHome.uimodel.SubscriptionUiState
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.customer.newHome.viewHolders.compose.ScheduleUiState
import xyz.be.customer.newHome.viewHolders.compose.ServiceShortcut
import xyz.be.customer.utils.Utils
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.BeOneEntryPointEntity
import xyz.be.domain.entity.HomeSubscriptionEntity
import xyz.be.domain.entity.RecommendedPlanEntity
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.utils.Result

/**
 * Produces one shortcut per plan, in input order. Only transport and food service types fill the
 * content fields; every other type keeps the title and image with empty texts and zero icon ids.
 */
internal fun List<RecommendedPlanEntity>.toServiceShortcuts(): List<ServiceShortcut> {
    return this.map {
        val serviceType = ServiceType.getServiceTypeByValue(it.serviceType)
        val isVisitingFood = serviceType == ServiceType.FOOD
        val isBookForOther = serviceType == ServiceType.TRANSPORT

        val title = it.title
        val imageUrl = it.imgVehicle
        var subtitle = ""
        var mainContent = ""
        var mainContentIcon = 0
        var subContent = ""
        var subContentIcon = 0
        var specialContent = ""

        // Branches are checked top to bottom, so a transport plan is handled by the first branch
        // even if the food flag were also set.
        when (true) {
            isBookForOther -> {
                subtitle = it.bookForOtherInfo?.name ?: ""
                mainContent = it.pickUpAddress
                subContent = it.dropOffAddress
                subContentIcon = R.drawable.be_ics_illicon_colored_shortcut_do
                mainContentIcon = R.drawable.be_ics_illicon_colored_shortcut_pu
                specialContent = ""
            }
            isVisitingFood -> {
                // Example: rating 4.5 gives specialContent "4.5" and the rating icon; rating 0.0
                // or a missing restaurant gives an empty specialContent and the distance icon.
                val rating = it.recommendedRestaurant?.rating ?: 0.0
                specialContent = if (rating > 0) {
                    rating.toString()
                } else ""
                subContentIcon = if (specialContent.isNotEmpty()) {
                    R.drawable.be_ics_illicon_colored_shortcut_food_rating
                } else {
                    R.drawable.be_ics_illicon_colored_shortcut_food_distance
                }
                subContent = it.recommendedRestaurant?.distanceText ?: ""
                subtitle = it.recommendedRestaurant?.restaurantName ?: ""
                mainContentIcon = R.drawable.be_ics_illicon_colored_shortcut_food_pu
                // The restaurant name is shown as the main line, so subtitle is cleared after
                // being copied across.
                mainContent = subtitle
                subtitle = ""
            }
            else -> Unit
        }
        ServiceShortcut(
            title = title,
            tileBoldText = subtitle,
            iconUrl = imageUrl,
            pickUpContent = mainContent,
            pickUpIcon = mainContentIcon,
            dropOffContent = subContent,
            dropOffIcon = subContentIcon,
            rating = specialContent,
        )
    }
}

fun DirectionGuideEntity.toAirportGuideUiState(): AirportGuideUiState = AirportGuideUiState(
    backgroundImageUrl = image,
    title = title,
    subTitle = subTitle,
    placeIdForTracking = placeIdForTracking
)

/**
 * An error result yields an ERROR state with blank texts and the throwable kept for the UI. A
 * success copies the entity fields across.
 */
internal fun Result<Any?>.toBeOneEntryPointUiState(): BeOneEntryPointUiState {
    return when (this) {
        is Result.Error -> {
            BeOneEntryPointUiState(
                balance = "",
                content = "",
                deeplink = "",
                icon = "",
                isShowBalance = false,
                state = BeOneEntryPointUiState.UiState.ERROR,
                error = this.throwable
            )
        }

        is Result.Success -> {
            val entity = this.data as BeOneEntryPointEntity
            BeOneEntryPointUiState(
                balance = entity.balance,
                isShowBalance = !entity.balance.isNullOrBlank(),
                content = entity.content,
                deeplink = entity.deeplink,
                icon = entity.icon,
                state = if (entity.isEnable) {
                    BeOneEntryPointUiState.UiState.SUCCESS
                } else {
                    BeOneEntryPointUiState.UiState.DISABLE
                },
                error = null
            )
        }
    }
}

internal fun HomeSubscriptionEntity.toSubscriptionUiState(
    backgroundUrl: String?,
): SubscriptionUiState {
    var price: String
    var previousPrice: String
    try {
        // Groups thousands with dots and drops the fraction, e.g. 1500000 formats as "1.500.000"
        // followed by the currency sign.
        val numberFormat = DecimalFormat("#,###", DecimalFormatSymbols(Locale.getDefault()).apply {
            groupingSeparator = '.'
            decimalSeparator = '.'
        })
        price = "${numberFormat.format(this.price)}\u20AB"
        previousPrice = "${numberFormat.format(this.priceBeforeDiscount)}\u20AB"
    } catch (_: Exception) {
        price = "${this.price}\u20AB"
        previousPrice = "${this.priceBeforeDiscount}\u20AB"
    }

    return SubscriptionUiState(
        id = this.subId,
        title = this.title,
        description = this.description,
        price = price,
        oldPrice = previousPrice,
        iconUrl = this.subImageUrl,
        backgroundUrl = backgroundUrl.orEmpty(),
        deeplink = this.deeplink,
        groupTitle = this.groupTitle
    )
}

/**
 * Localized fields are looked up by the given locale key; a missing map or key yields an empty
 * string. Each ad keeps its position in the list as index.
 */
internal fun List<BannerInfoEntity>.toTravelAdsBanner(
    backgroundImageUrl: String?,
    groupTitle: String?,
    locale: String,
): TravelAdsBanner {
    return TravelAdsBanner(
        title = groupTitle ?: "",
        backgroundImageUrl = backgroundImageUrl ?: "",
        travelAds = this.mapIndexed { index, banner ->
            TravelAdsBanner.TravelAd(
                adId = banner.adId ?: "",
                imageUrl = (banner.imageLink?.get(locale) as? String).orEmpty(),
                name = (banner.title?.get(locale) as? String).orEmpty(),
                tag = (banner.tag?.get(locale) as? String).orEmpty(),
                campaignId = banner.campaignId.orEmpty(),
                campaignName = banner.campaignName.orEmpty(),
                deeplink = banner.deepLink.orEmpty(),
                index = index
            )
        }
    )
}

/**
 * Returns null when the list is null, or when no sessions remain after pending group orders are
 * merged in.
 */
internal fun ActiveSessionList?.toScheduleUiState(): ScheduleUiState? {
    if (this == null) return null

    // Pending group orders are appended after the regular sessions, and only when the sessions
    // list itself is non-null. If it is null, they are dropped and the function returns null.
    val sessions = sessions?.toMutableList()
    this.pendingGroupOrders
        ?.takeIf { it.isNotEmpty() }
        ?.let { pendingOrders ->
            sessions?.addAll(pendingOrders.map { it.mapToSession() })
        }

    var subTitle = ""
    var eta = this.title ?: ""
    var vehicleInfo: ScheduleUiState.VehicleInfo? = null

    if (sessions.isNullOrEmpty()) return null
    // With several sessions, the first one drives the image, and its status text becomes the
    // subtitle under the list-level title.
    val hasMultipleSchedules = sessions.size > 1
    val currentSession =
        if (hasMultipleSchedules) {
            subTitle = sessions.firstOrNull()?.statusText.orEmpty()
            sessions.firstOrNull()
        } else {
            sessions.firstOrNull()
        } ?: return null

    var image = currentSession.image.orEmpty()
    var titleText = currentSession.titleText.orEmpty()
    var statusText = currentSession.statusText.orEmpty()

    // Transport and dynamic sessions with both vehicle name and plate show the status as the title
    // and move the vehicle into vehicleInfo. Example: name "Car" and plate "59A" give plateNo
    // "59A" and brand " • Car".
    if ((currentSession.type == SessionType.TRANS || currentSession.type == SessionType.DYNAMIC)
        && currentSession.vehicleName != null && currentSession.vehicleNo != null
    ) {
        titleText = currentSession.statusText.orEmpty()
        statusText = ""
        vehicleInfo = ScheduleUiState.VehicleInfo(
            plate = currentSession.vehicleNo.orEmpty(),
            brand = " • " + currentSession.vehicleName
        )
    }

    // Pending group orders fill blank title and status with localized defaults. The status is the
    // host name followed by the pending text.
    when (currentSession.redirectTo) {
        RedirectTo.PENDING_GROUP_ORDER -> {
            if (currentSession.image.isNullOrEmpty()) image = ""

            if (currentSession.titleText.isNullOrEmpty()) {
                titleText = Utils.getString(R.string.pending_group_order_title)
            }

            if (currentSession.statusText.isNullOrEmpty()) {
                val pendingStatus = Utils.getString(R.string.pending_group_order_status)
                statusText = currentSession.hostName.orEmpty() + " " + pendingStatus
            }
        }

        else -> Unit
    }

    // Example: with one session the session title becomes eta and its status becomes the title.
    // With two sessions, eta stays the list title and the vehicle info is dropped.
    if (hasMultipleSchedules) {
        vehicleInfo = null
    } else {
        eta = titleText
        subTitle = statusText
    }

    return ScheduleUiState(
        imageUrl = image,
        title = eta,
        status = subTitle,
        vehicleInfo = vehicleInfo,
        isShowArrow = eta.isNotEmpty()
    )
}
