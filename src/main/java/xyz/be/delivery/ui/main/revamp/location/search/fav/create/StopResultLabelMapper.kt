/*
 * Returns getLabel bound to the given SavedAddressLabel as a String-to-String function.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel

internal fun stopResultLabelMapper(savedAddressLabel: SavedAddressLabel): (String) -> String =
    savedAddressLabel::normalizeLabel
