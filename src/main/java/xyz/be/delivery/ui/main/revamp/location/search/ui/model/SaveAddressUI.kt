/*
 * Models the entries in a saved-address list. An entry is either a stored address with its list
 * position, or an add-new or more control whose type the caller supplies.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.domain.entity.PadSavedAddressEntity

sealed class SaveAddressUI {
    open val label: String = ""

    abstract val type: SavedAddressType

    data class Success(val entity: PadSavedAddressEntity, val index: Int) : SaveAddressUI() {
        override val label: String = entity.addressLabel
        /**
         * Matching ignores case, so "Home" maps to HOME. Any other label, including an empty one,
         * falls back to OTHER.
         */
        override val type: SavedAddressType = when (label.lowercase()) {
            "home" -> SavedAddressType.HOME
            "work" -> SavedAddressType.WORK
            else -> SavedAddressType.OTHER
        }
    }

    data class AddNew(override val type: SavedAddressType) : SaveAddressUI()
    data class More(override val type: SavedAddressType) : SaveAddressUI()
}
