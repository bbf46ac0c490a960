/*
 * Resolves saved-address strings through the Android Context resources.
 */
package xyz.be.delivery.ui.main.revamp.location.search.data

import android.content.Context
import xyz.be.customer.R

class SavedAddressLabelImpl(private val context: Context) : SavedAddressLabel {
    /**
     * The quantity is passed both to pick the plural form and as the format argument. For example,
     * quantity 3 selects the plural form for 3 and fills in 3.
     */
    override fun getQuantityLabel(id: Int, quantity: Int): String =
        context.resources.getQuantityString(id, quantity, quantity)

    override fun normalizeLabel(label: String): String {
        // Only "home" and "work", in any letter case, are replaced by localized strings. Any other
        // label is returned exactly as given, with its original casing.
        return when (label.lowercase()) {
            "home" -> context.getString(R.string.pad_home)
            "work" -> context.getString(R.string.pad_work)
            else -> label
        }
    }

    override fun getString(id: Int): String = context.getString(id)
}
