/*
 * Describes one collection: its identity, layout, type, remaining time and peer collections, whose
 * element type is unchecked.
 */
package xyz.be.customer.newHome.uistate

data class CollectionInfo(
    val collectionId: String,
    val collectionName: String,
    val collectionLayout: CollectionLayoutType,
    val collectionType: CollectionType,
    val remainingTime: Int,
    val peerCollections: List<*>,
)
