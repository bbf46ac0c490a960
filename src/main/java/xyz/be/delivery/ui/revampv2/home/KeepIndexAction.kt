/*
 * Indexed key function that ignores the entry and returns its list index, so each item's key is
 * its position.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.PositionDecoration
import xyz.be.delivery.ui.revampv2.home.ui.model.PositionType

private val KeepIndexAction: (Int, Pair<PositionDecoration, List<PositionType>>) -> Int =
    { index, _ -> index }
