/*
 * Holds a ride request's options and its pickup and drop-off addresses for JSON through Moshi,
 * mapping snake_case keys to properties, and exposes the two address names directly.
 */
package xyz.be.core.data.models.dailycommute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails when city is absent, since it has no default; any other missing key
 * takes null or an empty list.
 */
@JsonClass(generateAdapter = true)
data class RequestRideInfo(
    @Json(name = "best_coupon_disabled") val bestCouponDisabled: Boolean? = null,
    @Json(name = "preferred_payment_mode") val preferredPaymentMode: Int? = null,
    @Json(name = "promote_component_selected") val promoteComponentSelected: Boolean? = null,
    @Json(name = "is_applied_insurance") val isAppliedInsurance: Boolean? = null,
    @Json(name = "last_selected_vehicle_type") val lastSelectedVehicleType: Int? = null,
    val city: Int,
    @Json(name = "expected_highlight_vehicles") val expectedHighlightVehicles: List<Int> = listOf(),
    @Json(name = "pick_up") val pickUp: Address? = null,
    @Json(name = "drop_off") val dropOff: Address? = null,
    @Json(name = "invoice_id") val invoiceId: String? = null,
    @Json(name = "coupon_id") var couponId: Long? = null,
    @Json(name = "promo_id") var promoteId: Long? = null,
    @Json(name = "corporate_note") var corporateNote: CorpNote? = null
) {
    /**
     * Yields null whenever dropOff is null; pickUpAddress below works the same way.
     */
    val dropOffAddress get() = dropOff?.getAddressName()

    val pickUpAddress get() = pickUp?.getAddressName()
}
