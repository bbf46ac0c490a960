/*
 * Turns one element of a food collection's peer_collections array into a FoodCollection, and
 * FoodCollectionMapper calls it for each element. It reads the same six keys as
 * FoodCollectionMapper but never reads peer_collections, so nesting stops after one level.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getStringOrNull

/** Reads a peer collection; its own peer collections are left at the default. */
internal object PeerCollectionMapper : (JSONObject) -> FoodCollectionResponse.FoodCollection {
    /**
     * remaining_time and fk_collection_type are read as Ints. collection_layout stays a raw
     * string.
     */
    override fun invoke(json: JSONObject): FoodCollectionResponse.FoodCollection =
        FoodCollectionResponse.FoodCollection(
            id = json.getIntOrNull("id"),
            name = json.getStringOrNull("name"),
            description = json.getStringOrNull("description"),
            remainingTime = json.getIntOrNull("remaining_time"),
            fkCollectionType = json.getIntOrNull("fk_collection_type"),
            layoutType = json.getStringOrNull("collection_layout"),
        )
}
