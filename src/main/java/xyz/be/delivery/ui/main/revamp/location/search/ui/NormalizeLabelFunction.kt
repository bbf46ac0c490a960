/*
 * Wraps SavedAddressLabel.getLabel as a plain (String) -> String function for places that expect a
 * lambda.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel

internal class NormalizeLabelFunction(private val receiver: SavedAddressLabel) : (String) -> String {
    override fun invoke(p0: String): String {
        return receiver.normalizeLabel(p0)
    }
}
