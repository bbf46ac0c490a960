/*
 * Supplies display strings for saved-address labels and counts.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

interface SavedAddressLabel {
    fun getQuantityLabel(id: Int, quantity: Int): String
    fun normalizeLabel(label: String): String
    fun getString(id: Int): String
}
