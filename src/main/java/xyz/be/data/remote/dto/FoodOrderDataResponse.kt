/*
 * Carries an order reply: order data, then per-member info, with every level nullable.
 */
package xyz.be.data.remote.dto

data class FoodOrderDataResponse(
    private val flag: Int?,
    private val message: String?,
    val data: FoodOrderData?,
) {
    data class FoodOrderData(
        val orderId: Int?,
        val engagementId: Int?,
        val status: Int?,
        val deliveryStatus: Int?,
        val deliveryType: Int?,
        val listMemberOrderInfo: List<MemberOrderInfo?>?,
    ) {
        /**
         * userId is a String here while other ids are Int. isHost is nullable, so a host check
         * must handle null as well as false.
         */
        data class MemberOrderInfo(
            val userId: String?,
            val isHost: Boolean?,
        )
    }
}
