/*
 * Exposes the label lookup as a String-to-String function that delegates each call to getLabel.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel

internal class NormalizeLabelReference(private val receiver: SavedAddressLabel) :
    (String) -> String {
    override fun invoke(p0: String): String {
        return receiver.normalizeLabel(p0)
    }
}
