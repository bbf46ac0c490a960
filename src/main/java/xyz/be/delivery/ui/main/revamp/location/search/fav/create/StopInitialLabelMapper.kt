/*
 * Turns a SavedAddressLabel into a String-to-String function bound to its getLabel.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel

internal fun stopInitialLabelMapper(savedAddressLabel: SavedAddressLabel): (String) -> String = savedAddressLabel::normalizeLabel
