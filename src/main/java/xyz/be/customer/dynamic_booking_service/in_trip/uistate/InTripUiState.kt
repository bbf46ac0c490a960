/*
 * Immutable state for an in-trip screen, grouped into nested data classes, one per section. Every
 * property is val, so any change needs a new instance, for example one made with copy. Optional
 * sections are nullable and default to null, so a fresh instance holds only the collapsed sheet,
 * the toolbar alphas, empty labels and a false isEnableCancel.
 */
package xyz.be.customer.dynamic_booking_service.in_trip.uistate

data class InTripUiState(
    val bottomSheetInfo: BottomSheetInfo = BottomSheetInfo(
        isCollapse = true
    ),
    val toolBarInfo: ToolBarInfo = ToolBarInfo(
        toolBarCollapsedAlpha = 1f,
        toolBarExpandedAlpha = 0f
    ),
    val screenTitle: String = "",
    val statusInfo: StatusInfo? = null,
    val partnerInfo: PartnerInfo? = null,
    val contentSectionInfo: ContentSectionInfo? = null,
    val paymentInfo: PaymentInfo? = null,
    val contractInfo: ContractInfo? = null,
    val btnHelp: String = "",
    val btnCancel: String = "",
    val isEnableCancel: Boolean = false
) {

    data class BottomSheetInfo(
        val isCollapse: Boolean
    )

    /**
     * The defaults pair a collapsed alpha of 1f with an expanded alpha of 0f, and they sit next to
     * the isCollapse = true default above.
     */
    data class ToolBarInfo(
        val toolBarCollapsedAlpha: Float,
        val toolBarExpandedAlpha: Float
    )

    data class StatusInfo(
        val title: String,
        val subtitle: String
    )

    data class PartnerInfo(
        val title: String,
        val subtitle: String,
        val isEnableFreeCall: Boolean,
        val isEnableChat: Boolean,
        val id: Int,
        val name: String,
        val ratingNumber: String,
        val avatarUrl: String,
        val phoneNumber: String,
        val hasNewChatMessage: Boolean
    )

    /**
     * finalFare and each Fare amount are Strings, so they carry display text and no arithmetic
     * happens here; an icon URL and an icon resource id are both kept.
     */
    data class PaymentInfo(
        val title: String,
        val paymentIconUrl: String,
        val paymentIconRes: Int,
        val paymentMethodName: String,
        val finalFare: String,
        val fares: List<Fare>
    ){
        data class Fare(
            val label: String,
            val amount: String
        )
    }

    data class ContractInfo(
        val isEnableContract: Boolean,
        val contractTitle: String
    )

    /**
     * Attributes come in two separate string lists, textAttributes and imageAttributes, with one
     * icon resource and one label for the group.
     */
    data class ContentSectionInfo(
        val title: String,
        val subLabel1: String,
        val subLabel2: String,
        val data1: String,
        val label1: String,
        val data2: String,
        val label2: String,
        val locations: List<Location>,
        val attributesIconRes: Int,
        val attributesLabel: String,
        val textAttributes: List<String>,
        val imageAttributes: List<String>
    ) {
        /**
         * Coordinates are Doubles held apart from the address text, and isVisited is set for each
         * stop.
         */
        data class Location(
            val label: String,
            val iconUrl: String,
            val address: String,
            val addressName: String,
            val iconMarker: String,
            val latitude: Double,
            val longitude: Double,
            val isVisited: Boolean
        )
    }

}
