/*
 * One recent PAD order: when it was scheduled, its ids, category and name, its status, its cost
 * before and after discounts, whether it is a package, and its time and places as the card shows them.
 */
package xyz.be.data.remote.dto

data class PadRecentOrder(
    val scheduledTime: Long,
    val deliveryId: String?,
    val categoryName: String?,
    val displayedId: String?,
    val orderName: String?,
    val orderStatus: Int,
    val totalCost: Long,
    val originalTotalCost: Long,
    val isPackage: Int,
    val orderTime: String? = null,
    val pickupAddressName: String? = null,
    val toAddressName: String? = null
)
