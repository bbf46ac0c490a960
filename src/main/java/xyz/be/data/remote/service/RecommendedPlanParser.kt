/*
 * Builds a RecommendedPlan from one JSON object. It reads the five scalar fields directly and
 * hands the nested pickup, drop-off, restaurant and book-for-other parts to sibling parser
 * objects, which are passed as plain (JSONObject) -> T functions.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.utils.extension.getListMapped
import xyz.be.utils.extension.getObjectOrNull

object RecommendedPlanParser : (JSONObject) -> RecommendedPlan {
    override fun invoke(element: JSONObject): RecommendedPlan {
        // getInt and getString throw JSONException when service_type, vehicle_type, title,
        // deeplink or service_icon is missing or can't be converted, so these five keys are
        // required.
        return RecommendedPlan(
            serviceType = element.getInt("service_type"),
            vehicleType = element.getInt("vehicle_type"),
            title = element.getString("title"),
            deeplink = element.getString("deeplink"),
            imgVehicle = element.getString("service_icon"),
            pickUpAddress = element.getObjectOrNull(
                "pickup_location", PickUpAddressParser
            ),
            dropOffAddresses = element.getListMapped(
                "list_dropoff_location", DropOffAddressParser
            ),
            recommendedRestaurant = element.getObjectOrNull(
                "restaurant", RecommendedRestaurantParser
            ),
            bookForOtherInfo = element.getObjectOrNull(
                "book_for_other", BookForOtherParser
            ),
        )
    }
}
