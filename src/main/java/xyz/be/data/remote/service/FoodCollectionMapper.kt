/*
 * Reads one flash sale food collection and, through PeerCollectionMapper, its related collections,
 * all into the same FoodCollection type. Apart from peer_collections, the two mappers read
 * identical keys, so a key added to one belongs in the other as well.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a flash sale food collection; its peer collections are read with [PeerCollectionMapper]. */
internal object FoodCollectionMapper : (JSONObject) -> FoodCollectionResponse.FoodCollection {
    override fun invoke(json: JSONObject): FoodCollectionResponse.FoodCollection =
        FoodCollectionResponse.FoodCollection(
            id = json.getIntOrNull("id"),
            name = json.getStringOrNull("name"),
            description = json.getStringOrNull("description"),
            remainingTime = json.getIntOrNull("remaining_time"),
            peerCollections = json.getListMappedOrNull("peer_collections", PeerCollectionMapper),
            fkCollectionType = json.getIntOrNull("fk_collection_type"),
            layoutType = json.getStringOrNull("collection_layout"),
        )
}
