/*
 * Defines the rows a location search list can show: a full suggestion, a saved address and a count
 * row linked to a parent by parentId. Each kind exposes a string id computed from its own fields.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.PadLocationSource

/**
 * Being sealed, every implementation sits in this file, so a when over SuggestionUI can cover all
 * three kinds without an else branch.
 */
sealed interface SuggestionUI {
    val id: String
    data class Main(
        val code: String,
        val address: String,
        val addressName: String,
        val placeId: String,
        val iconUrl: String,
        val distance: Int,
        val source: String,
        val disable: Boolean,
        val message: String,
        val provider: PadLocationSource,
        val type: ItemSuggestType,
        val trailingType: SuggestionTrailingType,
        val index: Int,
        val indexChild: Int,
        val enableHighlight: Boolean,
        val addressSecondary: String,
        val addressNameSecondary: String,
        val use2025: Boolean,
        val searchDisplayAddress: String,
        val searchDisplayAddressSecondary: String,
    ) : SuggestionUI {
        /**
         * Two Main items with the same code report the same id, whatever their other fields hold.
         */
        override val id: String
            get() = code
    }

    /**
     * Because id comes from hashCode, changing any field, even distance alone, gives a different
     * id.
     */
    data class SavedAddress(
        val label: String,
        val address: String,
        val addressName: String,
        val lat: Double,
        val lng: Double,
        val type: SavedAddressItemType,
        val distance: Int,
        val index: Int,
        val enableHighlight: Boolean
    ) : SuggestionUI {
        // Derived from the content hash on every access
        override val id: String
            get() = hashCode().toString()
    }

    data class More(
        val count: Int,
        val parentId: String
    ) : SuggestionUI {
        /**
         * The id is parentId unchanged, so it can equal another item's id.
         */
        override val id: String
            get() = parentId
    }
}
