/*
 * Builds deep-link strings in the app's custom scheme from plain string templates. Every argument
 * is inserted as given, without any encoding, so the caller decides the exact text that ends up in
 * the query. Methods with no arguments return fixed strings, and the others append one or two
 * query parameters.
 */
package xyz.be.customer.newHome.utils

object DeepLink {
    /**
     * --------------BE CLEAN--------------
     */
    /**
     * xyz.be.customer://be_clean/clean_active_order_parallel?order_id=string_order_id&order_status=string_order_status
     */
    fun buildCleanActiveOrderLink(orderId: String, orderStatus: String): String =
        "xyz.be.customer://be_clean/clean_active_order_parallel?" +
                "order_id=${orderId}&order_status=${orderStatus}"

    fun buildHelpCenterContactLink() = "xyz.be.customer://help_center/contact"
    fun buildDeliveryFormLink() = "xyz.be.customer://delivery_form"
    fun buildPadShareInfoLink(padDraftOrderId: String) =
        "xyz.be.customer://pad_share_info?draft_order_id=${padDraftOrderId}"

    /**
     * --------------BE FLIGHT--------------
     */
    fun buildFlightTicketDetailLink(ticketId: String) =
        "xyz.be.customer://flight/ticket/detail?id=$ticketId"

    /**
     * --------------GIFT--------------
     */
    fun buildGiftLink(recipientId: String) =
        "xyz.be.customer://gift?recipient_id=$recipientId"

    fun buildHistoryLink(serviceType: String) =
        "xyz.be.customer://history?service_type=$serviceType"

    fun buildFoodCartLink() = "xyz.be.customer://food/cart_list"
    fun buildFoodDetailLink(id: String) = "xyz.be.customer://food/detail?id=$id"
    /**
     * Uses the same path as buildSharedIntransitLink but carries only the trip id, without the
     * share token.
     */
    fun buildIntransitForOtherLink(id: String) = "xyz.be.customer://ride/intransit_for_other?trip_id=$id"
    /**
     * Same path as buildIntransitForOtherLink, with share_trip_token added after trip_id.
     */
    fun buildSharedIntransitLink(tripId: String, shareTripToken: String) =
        "xyz.be.customer://ride/intransit_for_other?trip_id=$tripId&share_trip_token=$shareTripToken"
    fun buildNearbyFoodCollectionLink() = "xyz.be.customer://food/collection?id=near_by"
    fun buildSubscriptionLink() = "xyz.be.customer://subscription"
    fun buildReferralLink() = "xyz.be.customer://referral"
    fun buildFoodMerchantLink(merchantId: String) =
        "xyz.be.customer://food/merchant?id=$merchantId"

    fun buildSubscriptionDetailLink(orderId: String) =
        "xyz.be.customer://subscription/detail?id=$orderId"

    /**
     * Same path as buildSubscriptionLink, with the id passed as order_id.
     * buildSubscriptionDetailLink passes its id under a different path and the key id.
     */
    fun buildSubscriptionOrderLink(orderId: String) =
        "xyz.be.customer://subscription?order_id=$orderId"

    /**
     * Both values are inserted as given, url first and then title, so any special characters in
     * url stay part of the query.
     */
    fun buildAuthorizeWebLink(url: String, title: String) =
        "xyz.be.customer://web/authorize?url=$url&title=$title"
}
