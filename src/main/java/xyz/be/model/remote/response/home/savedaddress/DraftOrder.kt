/*
 * Holds one saved draft order read from JSON, with every field nullable, and derives a display
 * text for each end of the delivery.
 */
package xyz.be.model.remote.response.home.savedaddress

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DraftOrder(
    @Json(name = "draft_order_code")
    val draftOrderCode: String?,
    @Json(name = "user_id")
    val userId: Int?,
    @Json(name = "deliveries_count")
    val deliveriesCount: Int?,
    @Json(name = "from_address")
    val from_address: String?,
    @Json(name = "from_address_name")
    val from_address_name: String?,
    @Json(name = "from_address_label")
    val from_address_label: String?,
    @Json(name = "to_address")
    val to_address: String?,
    @Json(name = "to_address_name")
    val to_address_name: String?,
    @Json(name = "to_address_label")
    val to_address_label: String?,
    @Json(name = "created_time")
    val createdTime: String?

) {
    /**
     * Returns the first of label and name that is not null, empty or whitespace-only, and
     * otherwise the address as is; e.g. label "  " and name "Home" give "Home", and with both
     * blank the result is from_address, which may itself be null or blank.
     */
    val fromAddressNameLabel: String?
        get() {
            return when {
                !from_address_label.isNullOrBlank() -> {
                    from_address_label
                }
                !from_address_name.isNullOrBlank() -> {
                    from_address_name
                }
                else -> {
                    from_address
                }
            }
        }

    /**
     * Same fallback order as fromAddressNameLabel, applied to the to_ fields.
     */
    val toAddressNameLabel: String?
        get() {
            return when {
                !to_address_label.isNullOrBlank() -> {
                    to_address_label
                }
                !to_address_name.isNullOrBlank() -> {
                    to_address_name
                }
                else -> {
                    to_address
                }
            }
        }
}
