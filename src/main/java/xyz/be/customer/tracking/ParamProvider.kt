/*
 * Builds the parameter maps attached to tracking events, keyed by snake_case names, with
 * screen_name present in every map. Each call returns a new mutable HashMap, so callers may add
 * keys without affecting other calls. The builders with nullable arguments add an optional key
 * only when its argument is non-null, so absent values are left out rather than stored as null.
 */
package xyz.be.customer.tracking

object ParamProvider {
    /**
     * The type is inferred from the pairs as HashMap<String, String>, unlike the builders declared
     * as HashMap<String, Any>.
     */
    fun homeParams() = hashMapOf(
        "screen_name" to "home",
        "component_id" to "all_service"
    )

    fun mapEditPickUpLocationParams(componentId: String) = hashMapOf(
        "screen_name" to "map_edit_pick_up_location",
        "component_id" to componentId
    )

    fun editPickUpLocationParams(componentId: String) = hashMapOf(
        "screen_name" to "edit_pick_up_location",
        "component_id" to componentId
    )

    fun editPickUpLocationAltParams(componentId: String) = hashMapOf(
        "screen_name" to "edit_pick_up_location",
        "component_id" to componentId
    )

    fun editPickUpLocationSelectParams(componentId: String) = hashMapOf(
        "screen_name" to "edit_pick_up_location",
        "component_id" to componentId
    )

    /**
     * Uses the same screen name as the three builders above but has no component_id key.
     */
    fun editPickUpLocationOnlyParams() = hashMapOf(
        "screen_name" to "edit_pick_up_location"
    )

    /**
     * For example, buildScreenParams("home", vehicleId = "7") yields only screen_name and
     * vehicle_id; component_id, fare and surge_cap are left out because they are null. Fare and
     * surge cap are stored as the strings passed in.
     */
    fun buildScreenParams(
        screenName: String,
        componentId: String? = null,
        vehicleId: String? = null,
        fare: String? = null,
        surgeCap: String? = null
    ): HashMap<String, Any> {
        val map = hashMapOf<String, Any>("screen_name" to screenName)
        if (componentId != null) map["component_id"] = componentId
        if (vehicleId != null) map["vehicle_id"] = vehicleId
        if (fare != null) map["fare"] = fare
        if (surgeCap != null) map["surge_cap"] = surgeCap
        return map
    }

    /**
     * itemNo is stored as an Int, which is why the map's value type is Any rather than String.
     */
    fun buildItemParams(
        screenName: String,
        componentId: String? = null,
        itemNo: Int? = null
    ): HashMap<String, Any> {
        val map = hashMapOf<String, Any>("screen_name" to screenName)
        if (componentId != null) map["component_id"] = componentId
        if (itemNo != null) map["item_no"] = itemNo
        return map
    }

    fun informationScreenParams() = hashMapOf<String, Any>(
        "screen_name" to "information_screen"
    )

    fun informationScreenComponentParams(componentId: String) = hashMapOf<String, Any>(
        "screen_name" to "information_screen",
        "component_id" to componentId
    )

    /**
     * The country argument is stored under display_name, not under a country key. A null phone or
     * country leaves that key out.
     */
    fun phoneNumberScreenParams(componentId: String, phoneNumber: String?, country: String?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>(
            "screen_name" to "phone_number_screen",
            "component_id" to componentId
        )
        if (phoneNumber != null) {
            map["phone"] = phoneNumber
        }
        if (country != null) {
            map["display_name"] = country
        }
        return map
    }

    /**
     * Same shape as phoneNumberScreenParams except for the screen name.
     */
    fun inputPhoneToLinkParams(componentId: String, phoneNumber: String?, country: String?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>(
            "screen_name" to "input_phone_to_link",
            "component_id" to componentId
        )
        if (phoneNumber != null) {
            map["phone"] = phoneNumber
        }
        if (country != null) {
            map["display_name"] = country
        }
        return map
    }

    /**
     * A two-key subset of buildScreenParams with the same null handling.
     */
    fun screenParams(screenName: String, componentId: String?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>("screen_name" to screenName)
        if (componentId != null) {
            map["component_id"] = componentId
        }
        return map
    }

    fun otpScreenParams(index: Int, type: String?): HashMap<String, Any> {
        val map = hashMapOf<String, Any>(
            "screen_name" to "otp_screen",
            "index" to index
        )
        // Both a null and an empty type are skipped, so otpScreenParams(2, "") holds only
        // screen_name and index.
        type?.takeIf { it.isNotEmpty() }?.let { typeValue ->
            map["type"] = typeValue
        }
        return map
    }

    fun confirmBookingParams(componentId: String, vehicleId: String) = hashMapOf(
        "screen_name" to "ride_confirm_booking",
        "component_id" to componentId,
        "vehicle_id" to vehicleId
    )

    /**
     * vehicleIds goes in unchanged under the same vehicle_id key that confirmBookingParams uses.
     */
    fun confirmBookingWithVehicleParams(componentId: String, displayName: String, vehicleIds: String) = hashMapOf(
        "screen_name" to "ride_confirm_booking",
        "component_id" to componentId,
        "display_name" to displayName,
        "vehicle_id" to vehicleIds
    )

    fun otpResendParams() = hashMapOf(
        "screen_name" to "otp_screen",
        "component_id" to "button_resend_otp"
    )

    fun otpSubmitParams() = hashMapOf(
        "screen_name" to "otp_screen",
        "component_id" to "button_submit"
    )

    fun locationSearchParams(componentId: String) = hashMapOf(
        "screen_name" to "location_search",
        "component_id" to componentId
    )

    /**
     * A null zone id, campaign id or campaign name becomes an empty string, so these three keys
     * are always present, unlike the optional keys in the other builders. index stays an Int.
     */
    fun bannerClickParams(
        screenName: String,
        zoneId: String?,
        campaignId: String?,
        campaignName: String?,
        index: Int,
        url: String,
        component: String
    ) = hashMapOf(
        "screen_name" to screenName,
        "zone_id" to (zoneId ?: ""),
        "campaign_id" to (campaignId ?: ""),
        "campaign_name" to (campaignName ?: ""),
        "index" to index,
        "url" to url,
        "component" to component
    )
}
