/*
 * Holds one delivery form entry, exposing the first delivery's name and phone, or empty strings
 * when deliveries is empty.
 */
package xyz.be.model.deliform.list

data class ProcessItem(
    val deliveries: List<DeliveryItem>,
    val deliveryFormDetailId: Int,
    val fromAddress: String,
    val name: String,
    val note: String,
    val phoneNo: String,
    val formCreatedAt: String,
    val swiped: Boolean,
) {
    val nguoiNhanName: String = deliveries.getOrNull(0)?.name.orEmpty()
    val nguoiNhanPhone: String = deliveries.getOrNull(0)?.phoneNo.orEmpty()
}
