/*
 * Describes the trip information payload as a tree of immutable data classes, with the top-level
 * response holding nested sections for status, partner, content, payment and driver position.
 * Every property and every list element is nullable, so a missing value is carried as null and
 * each reader must supply its own fallback. Being data classes, all these types get value
 * equality, copy and toString from their constructor properties alone.
 */
package xyz.be.data.remote.dto

/**
 * Flags such as isCancelled, isEnded and isTimeout are separate nullable values, and nothing in
 * this class keeps them consistent with one another.
 */
data class DynamicBookingTripInfoResponse(
    val flag: Int?,
    val serviceGroupId: Int?,
    val sessionId: String?,
    val engagementId: String?,
    val statusVersion: String?,
    val vehicleType: Int?,
    val isShowMap: Boolean?,
    val background: Background?,
    val screenTitle: String?,
    val status: Status?,
    val statusEta: StatusEta?,
    val eta: Int?,
    val partner: Partner?,
    val contentSection: ContentSection?,
    val paymentSection: PaymentSection?,
    val isEnableContract: Boolean?,
    val btnHelp: String?,
    val btnCancel: String?,
    val allowCancelRequest: Boolean?,
    val allowCancelRide: Boolean?,
    val isTimeout: Boolean?,
    val isCancelled: Boolean?,
    val isEnded: Boolean?,
    val message: String?,
    val displayFullRoutePoints: Boolean?,
    val driver: Driver?
) {

    data class Background(
        val backgroundImageUrl: String?,
        val contentImageUrl: String?
    )

    data class Status(
        val title: String?,
        val subTitle: String?,
        val displayEta: Boolean?
    )

    data class StatusEta(
        val title: String?,
        val subTitle: String?
    )

    data class Partner(
        val title: String?,
        val subtitle: String?,
        val isEnableFreeCall: Boolean?,
        val isEnableChat: Boolean?,
        val id: Int?,
        val name: String?,
        val ratingNumber: String?,
        val avatarUrl: String?,
        val phoneNumber: String?
    )

    data class ContentSection(
        val title: String?,
        val iconUrl: String?,
        val subLabel1: String?,
        val subLabel2: String?,
        val data1: String?,
        val label1: String?,
        val data2: String?,
        val label2: String?,
        val contentList: List<Content?>?,
        val attributes: Attributes?
    ) {
        data class Content(
            val label: String?,
            val content: String?,
            val contentName: String?,
            val iconUrl: String?,
            val iconMarker: String?,
            val latitude: Double?,
            val longitude: Double?,
            val isVisited: Boolean?
        )

        data class Attributes(
            val contents: List<Content?>?
        ) {
            /**
             * Inside Attributes the name Content resolves to this nested class, not to
             * ContentSection.Content, so the contents list above holds these type, name and value
             * entries.
             */
            data class Content(
                val type: String?,
                val name: String?,
                val value: List<Any?>?
            )
        }
    }

    data class PaymentSection(
        val title: String?,
        val paymentLines: List<PaymentLine?>?,
        val paymentMethod: PaymentMethod?
    ) {
        /**
         * The amount is text, so summing or comparing lines requires parsing it first.
         */
        data class PaymentLine(
            val label: String?,
            val amount: String?
        )

        data class PaymentMethod(
            val preferredPaymentMode: Int?,
            val value: String?
        )
    }

    data class Driver(
        val markerIcon: String?,
        val latitude: Double?,
        val longitude: Double?
    )
}
