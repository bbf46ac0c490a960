/*
 * Carries a collection list reply, where both the list and its entries may be null.
 */
package xyz.be.data.remote.dto

data class FoodCollectionResponse(
    private val code: Int?,
    private val message: String?,
    val foodCollectionList: List<FoodCollection?>?,
) {
    /**
     * Every field defaults to null, so a collection can be built from any subset of values.
     */
    data class FoodCollection(
        val id: Int? = null,
        val name: String? = null,
        private val description: String? = null,
        val remainingTime: Int? = null,
        val peerCollections: List<Any?>? = null,
        val fkCollectionType: Int? = null,
        val layoutType: String? = null,
    )
}
