/*
 * Wraps a map of pinned expand types as a (String) -> SuggestExpandType function; the class only
 * reads the map.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestExpandType

/**
 * Look up ExpandType for a key, MORE when the key is missing
 * */
internal class ExpandTypeLookup(
    private val currentPinned: Map<String, SuggestExpandType>
) : (String) -> SuggestExpandType {
    override operator fun invoke(key: String): SuggestExpandType = currentPinned.getOrElse(
        key = key,
        defaultValue = { SuggestExpandType.MORE }
    )
}
