/*
 * Carries a flash-sale dish list reply. The list, its entries and each of their fields may be
 * null.
 */
package xyz.be.data.remote.dto

data class FlashSaleDishResponse(
    private val code: Int?,
    private val message: String?,
    val flashSaleDishList: List<FlashSaleDishItem?>?,
) {
    /**
     * Private ads fields still take part in the generated equals, hashCode and toString.
     */
    data class FlashSaleDishItem(
        val imageCompressed: String?,
        private val isAds: Boolean?,
        private val adsTag: String?,
        val itemName: String?,
        val successOrderCountInDay: Int?,
        val maxAllowPerDay: Int?,
        val oldPrice: Double?,
        val price: Double?,
        val restaurantItemId: Int?,
        val restaurantId: Int?,
    )
}
